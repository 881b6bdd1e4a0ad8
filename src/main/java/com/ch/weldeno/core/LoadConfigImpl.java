/*
 * Fills sEntity from the app's manifest meta-data and from its package version name. Init needs
 * WELDENOInstace.Context and sEntity to be set first. A missing package is rethrown as
 * IllegalStateException.
 */
package com.ch.weldeno.core;

import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest 中的 meta-data 和版本号。
 */
public class LoadConfigImpl {

	public static void Init() {
		WELDENOInstace.sEntity.AppID = getMetaData("CH_AppID");
		WELDENOInstace.sEntity.GameID = getMetaData("CH_GameID");
		WELDENOInstace.sEntity.AppUserID = getMetaData("CH_AppUserID");
		// CH_SourceID must read as an integer, or Integer.valueOf throws NumberFormatException.
		WELDENOInstace.sEntity.AppSourceID = Integer.valueOf(getMetaData("CH_SourceID"));
		try {
			PackageManager pm = WELDENOInstace.Context.getPackageManager();
			// The versionName must parse as a float, so "1.0" becomes 1.0f, while a name like
			// "1.0.2" throws NumberFormatException.
			WELDENOInstace.sEntity.Version = Float.valueOf(pm.getPackageInfo(WELDENOInstace.Context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getMetaData(String name) {
		try {
			PackageManager pm = WELDENOInstace.Context.getPackageManager();
			// Meta-data values may be stored as numbers or strings; String.valueOf turns either
			// into text.
			return String.valueOf(pm.getApplicationInfo(WELDENOInstace.Context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get(name));
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
