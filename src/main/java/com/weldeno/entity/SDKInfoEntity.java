/*
 * Shared holder for device identity and app settings, read by the HTTP requests and by the login
 * callback.
 */
package com.weldeno.entity;

/**
 * SDK 信息：设备标识由 SDKControl.Init 填入，其余由 LoadConfigImpl.Init 从 AndroidManifest 读入。
 */
public class SDKInfoEntity {
	public String DeviceNo;
	public long DeviceID;
	public boolean IsInit = false;
	public String AppID;
	public String GameID;
	public String AppUserID;
	public int AppSourceID;
	/**
	 * Parsed from versionName, so "1.0" is stored as 1.0f.
	 */
	public float Version;
}
