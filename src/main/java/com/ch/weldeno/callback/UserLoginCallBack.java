/*
 * Callback the game implements to hear of a successful SDK login, an account switch or a logout.
 */
package com.ch.weldeno.callback;

/**
 * 登录回调：游戏通过 WELDENOInstace.CH_Login 或 UserRegLoginControl.Show 传入。
 */
public interface UserLoginCallBack {
	/**
	 * PUserID is the numeric UserID as a decimal string.
	 */
	void Success(long DeviceID, String DeviceNo, String PUserID, String UserName, int SourceID, String Token);

	void SwitchUser(long UserID, String UserName);

	void Logout(long UserID, String UserName);
}
