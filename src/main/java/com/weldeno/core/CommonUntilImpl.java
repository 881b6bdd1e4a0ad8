/*
 * Small helpers: a per-install device number kept in SharedPreferences, and UTF-8 Base64 encoding.
 */
package com.weldeno.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ch.weldeno.core.WELDENOInstace;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class CommonUntilImpl {

	//设备标识：首次运行时生成并保存
	public static String GetDeviceNo() {
		SharedPreferences sp = WELDENOInstace.Context.getSharedPreferences("weldeno_sdk", Context.MODE_PRIVATE);
		String DeviceNo = sp.getString("DeviceNo", null);
		// A random UUID is made only on the first call and saved; later calls read it back, so it
		// lasts until app data is cleared.
		if (DeviceNo == null) {
			DeviceNo = UUID.randomUUID().toString();
			sp.edit().putString("DeviceNo", DeviceNo).apply();
		}
		return DeviceNo;
	}

	public static String EnBase64(String str) {
		// NO_WRAP keeps the output on one line, so "abc" encodes to "YWJj" with no trailing
		// newline.
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
