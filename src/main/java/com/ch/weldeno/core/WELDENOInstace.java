/*
 * Entry points the game calls, plus the static state the whole SDK shares. CH_LoadConfig and
 * CH_SDKInit come first, since Context and the entities are read everywhere else. The account,
 * payment and lifecycle calls are forwarded to one channel adapter. CH_UserInfoBind is the only
 * call that goes straight to the SDK server. Calls that touch uEntity need a successful login
 * first, because that is when it is filled.
 */
package com.ch.weldeno.core;

import android.app.Activity;

import com.ch.weldeno.biz.control.UserControl;
import com.ch.weldeno.callback.UserLoginCallBack;
import com.ch.weldeno.entity.GameInfoEntity;
import com.ch.weldeno.sources.BCHAnySDK;
import com.ch.weldeno.sources.SUCSDK;
import com.weldeno.biz.control.CommonControl;
import com.weldeno.biz.control.SDKControl;
import com.weldeno.biz.http.SDKHttpBiz;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.entity.SDKInfoEntity;
import com.weldeno.entity.UserInfoEntity;

/**
 * 游戏调用的 SDK 入口：各个 CH_* 调用交给渠道适配器（本包为 UC 渠道）或 SDK 服务器。
 */
public class WELDENOInstace {
	/**
	 * Activity used for dialogs, preferences and the database by the rest of the SDK; set only by
	 * CH_SDKInit.
	 */
	public static Activity Context;
	public static GameInfoEntity gEntity;
	public static SDKInfoEntity sEntity;
	/**
	 * Filled by a successful login; read by CH_EnterGame and CH_UserInfoBind.
	 */
	public static UserInfoEntity uEntity;
	public static boolean isDebug = false;

	/**
	 * Fixed to the UC adapter; every call below except the HTTP bind goes to this one instance.
	 */
	private static final BCHAnySDK sdk = new SUCSDK();

	//加载游戏信息
	public static void CH_LoadConfig(GameInfoEntity entity) {
		gEntity = entity;
	}

	//SDK初始化：SDK自身（设备注册、版本检查）和渠道SDK
	public static void CH_SDKInit(Activity activity) {
		// Context must be set before SDKControl.Init, since the SDK's preferences and database
		// both open through it.
		Context = activity;
		SDKControl.Init();
		sdk.sdkInit();
	}

	public static void CH_Login(UserLoginCallBack callBack) {
		// Stored before sdkLogin so that the later server reply has a callback to reach.
		UserControl.callBack = callBack;
		sdk.sdkLogin();
	}

	public static void CH_UserLogout() {
		sdk.sdkLogout();
	}

	public static void CH_PayAction(String OrderId, String ServerId, int ProductId, String ProductName, int Money, int Coin) {
		sdk.sdkPay(OrderId, ProductId, ProductName, Money, Coin);
	}

	//进入游戏：保存区服和角色
	public static void CH_EnterGame(String ServerNo, String ServerName, int RoleID, String RoleName, int Level) {
		// uEntity must already exist, or these assignments throw NullPointerException; Level is
		// passed on but not stored.
		uEntity.ServerNo = ServerNo;
		uEntity.ServerName = ServerName;
		uEntity.RoleID = RoleID;
		uEntity.RoleName = RoleName;
		sdk.sdkEnterGame(Level);
	}

	public static void CH_UserUpLevel(int Level) {
		sdk.sdkUpLevel(Level);
	}

	//绑定游戏方的用户标识
	public static void CH_UserInfoBind(String UID) {
		// The server's reply is only printed; failures get the shared toast without closing the
		// activity.
		SDKHttpBiz.UserInfoBind(uEntity.UserID, UID, new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String result) {
				System.out.println("CH_UserInfoBind: " + result);
			}

			@Override
			public void HttpFail(int ErrCode) {
				CommonControl.ServerTranError(ErrCode, Context, false);
			}
		});
	}

	public static void CH_SDKPause() {
		sdk.sdkPause();
	}

	public static void CH_SDKStop() {
		sdk.sdkStop();
	}

	public static void CH_SDKResume() {
		sdk.sdkResume();
	}
}
