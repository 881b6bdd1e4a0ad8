/*
 * Contract each channel adapter fulfils. WELDENOInstace holds one instance and forwards the game's
 * account, payment and lifecycle calls to it one to one.
 */
package com.ch.weldeno.sources;

/**
 * 渠道 SDK 适配器的基类，WELDENOInstace 把各个 CH_* 调用交给它。
 */
public abstract class BCHAnySDK {
	public abstract void sdkInit();

	public abstract void sdkLogin();

	public abstract void sdkEnterGame(int Level);

	public abstract void sdkUpLevel(int Level);

	/**
	 * OutPayNo receives the game's order id from CH_PayAction, and GMoney its Coin count.
	 */
	public abstract void sdkPay(String OutPayNo, int ProductID, String ProductName, int Money, int GMoney);

	public abstract void sdkLogout();

	public abstract void sdkPause();

	public abstract void sdkStop();

	public abstract void sdkResume();

	public abstract void sdkDestroy();
}
