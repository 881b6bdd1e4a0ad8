/*
 * Sets up the shared harness for Robolectric tests of the game and its SDK. The SDK server starts
 * once per class and serves every test. Before each test, resetState puts back the statics that
 * tests change: the server's answers, SDKControl.LockLogin and the recorded native calls. Calls
 * from Java into the game are recorded by ShadowNativeFunc. Work done on background threads
 * reaches the test only through the main looper, so every helper idles that looper and await polls
 * a condition until it holds.
 */
package com.rallabex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rallabex.game.Client;
import com.rallabex.game.GamePlatform;
import com.rallabex.game.ShadowNativeFunc;
import com.ch.weldeno.callback.UserLoginCallBack;
import com.ch.weldeno.core.WELDENOInstace;
import com.weldeno.biz.control.SDKControl;
import com.weldeno.server.SdkServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the SDK server stand-in and the game as the launcher does; lets the main looper run until a condition holds. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	@BeforeClass
	public static void startServer() throws Exception {
		// SdkServer.start returns at once when a server is already running, so later test classes
		// reuse the same server and the users it already holds.
		SdkServer.start();
	}

	@Before
	public void resetState() {
		// These statics outlive a test, so an upgrade, notice or failure that one test sets cannot
		// reach the next. The server's users and devices are not reset here.
		SdkServer.version = "1.0";
		SdkServer.notice = "";
		SdkServer.upgradeUrl = null;
		SdkServer.failWith = 0;
		SDKControl.LockLogin = false;
		ShadowNativeFunc.calls.clear();
	}

	/** Starts Client and waits until the device is registered with the server. */
	public static Client startClient() {
		Client client = Robolectric.buildActivity(Client.class).setup().get();
		// The await below keeps idling the main looper, so the start-up answer can be handled
		// before this returns.
		await(() -> WELDENOInstace.sEntity.DeviceID > 0);
		return client;
	}

	/** Logs in as the game does and returns what the game received. */
	public static List<Object> login() {
		GamePlatform.getInstance().doSdkLoginMsg("1");
		// This waits for any recorded call, so it relies on resetState having emptied the list
		// first; a leftover call would end the wait at once.
		await(() -> !ShadowNativeFunc.calls.isEmpty());
		return ShadowNativeFunc.calls.get(ShadowNativeFunc.calls.size() - 1);
	}

	/** Gives requests in flight time to answer, then runs what they posted. */
	public static void settle() throws InterruptedException {
		// The sleep has no condition to wait for, so use it where a test checks that nothing
		// appears.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a button of the latest AlertDialog and lets its listener run. */
	public static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A login callback that keeps what it was told. */
	public static class CallBack implements UserLoginCallBack {
		public String user;
		public long loggedOut;

		public void Success(long DeviceID, String DeviceNo, String PUserID, String UserName, int SourceID, String Token) {
			user = UserName;
		}

		public void SwitchUser(long UserID, String UserName) {
		}

		public void Logout(long UserID, String UserName) {
			loggedOut = UserID;
		}
	}

	/**
	 * Polls every 20 ms for up to 10 s. Each round first runs everything posted to the main
	 * looper, then tests the condition, and past the deadline it fails with "timed out". An
	 * interrupt during the sleep becomes an AssertionError.
	 */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
