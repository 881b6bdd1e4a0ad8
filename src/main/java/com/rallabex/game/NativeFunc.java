/*
 * Declares native callbacks through which Java reports pay, login and logout results.
 */
package com.rallabex.game;

public class NativeFunc {
	public static native void nativeOnPayResult(int iResult);
	public static native void nativeOnLoginResult(String strToken,String strUserId, String strExtraInfo, int nResult);
	public static native void nativeOnLogout();
}
