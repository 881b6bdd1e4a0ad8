/*
 * Builds one GET request per SDK server endpoint and hands it to HttpUntilImpl, whose callback
 * arrives on the UI thread. Each public method lists name/value pairs that request turns into
 * query parameters. Most of them read the shared sEntity, so that must be filled first: DeviceNo
 * and DeviceID by SDKControl.Init, and AppID and SourceID by LoadConfigImpl.
 */
package com.weldeno.biz.http;

import android.net.Uri;

import com.ch.weldeno.core.WELDENOInstace;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.core.HttpUntilImpl;

/**
 * SDK 服务器接口。
 */
public class SDKHttpBiz {
	private static final String API_URL = "http://api.sdkvendor.example/API/";

	//设备注册，返回 状态|DeviceID|附加信息（2：更新地址，3：老用户ID）
	public static void InitSDK(HttpDataCallBack callBack) {
		// No DeviceID is sent, because this request is the one that obtains it.
		request("Init.aspx", callBack, "AppID", WELDENOInstace.sEntity.AppID,
				"DeviceNo", WELDENOInstace.sEntity.DeviceNo,
				"SourceID", String.valueOf(WELDENOInstace.sEntity.AppSourceID));
	}

	//账号密码登录，或渠道 sid 登录（账号密码为空）
	public static void UserLogin(String UserName, String PassWord, String Sid, HttpDataCallBack callBack) {
		// The DeviceID sent here is the one InitSDK or the local database produced, so login must
		// follow initialisation.
		request("Login.aspx", callBack, "AppID", WELDENOInstace.sEntity.AppID,
				"DeviceID", String.valueOf(WELDENOInstace.sEntity.DeviceID),
				"UserName", UserName, "PassWord", PassWord, "Sid", Sid);
	}

	//老用户绑定账号密码
	public static void OldUserBind(long UserID, String UserName, String PassWord, HttpDataCallBack callBack) {
		request("Bind.aspx", callBack, "UserID", String.valueOf(UserID), "UserName", UserName, "PassWord", PassWord);
	}

	//绑定游戏方的用户标识
	public static void UserInfoBind(long UserID, String UID, HttpDataCallBack callBack) {
		request("UidBind.aspx", callBack, "UserID", String.valueOf(UserID), "UID", UID);
	}

	/**
	 * params alternate name and value and must have an even length: ("UID", "u 42") becomes
	 * ?UID=u%2042, because appendQueryParameter percent-encodes both parts.
	 */
	private static void request(String page, HttpDataCallBack callBack, String... params) {
		Uri.Builder url = Uri.parse(API_URL + page).buildUpon();
		for (int i = 0; i < params.length; i += 2)
			url.appendQueryParameter(params[i], params[i + 1]);
		HttpUntilImpl.getStringFromUrl(url.build().toString(), callBack);
	}
}
