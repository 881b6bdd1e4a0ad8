// Stand-in for the native game (libgame_shared), which is not rebuilt here: a Robolectric shadow of
// NativeFunc that prints each call the Java side makes into the game and keeps them for a test to read.
package com.rallabex.game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeFunc.class)
public class ShadowNativeFunc {
	public static final List<List<Object>> calls = new ArrayList<>();

	private static void received(Object... call) {
		System.out.println("game received: " + Arrays.toString(call));
		calls.add(Arrays.asList(call));
	}

	@Implementation
	protected static void nativeOnPayResult(int iResult) {
		received("nativeOnPayResult", iResult);
	}

	@Implementation
	protected static void nativeOnLoginResult(String strToken, String strUserId, String strExtraInfo, int nResult) {
		received("nativeOnLoginResult", strToken, strUserId, strExtraInfo, nResult);
	}

	@Implementation
	protected static void nativeOnLogout() {
		received("nativeOnLogout");
	}
}
