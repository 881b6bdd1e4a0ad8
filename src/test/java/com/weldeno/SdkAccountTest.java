/*
 * Drives the SDK's dialogs the way a player would and checks the outcome on the callback, the
 * local database, toasts and started activities. Every test first calls startClient, except the
 * failed-registration test, because startClient waits for a device id that a failing server never
 * grants. The server settings for a test are changed before the start-up or Init call that should
 * see them. Each test depends on the order of dialogs: fillAndPress and alertMessage always act on
 * the latest dialog shown.
 */
package com.weldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ch.weldeno.core.WELDENOInstace;
import com.rallabex.GameTestBase;
import com.rallabex.game.Client;
import com.weldeno.biz.control.SDKControl;
import com.weldeno.biz.control.UserRegLoginControl;
import com.weldeno.core.DBUtilImpl;
import com.weldeno.entity.SDKInfoEntity;
import com.weldeno.entity.UserInfoEntity;
import com.weldeno.server.SdkServer;
import com.weldeno.view.login2.UserLogin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SDK's own account screens, start-up statuses, upgrade and notice, against the server stand-in. */
public class SdkAccountTest extends GameTestBase {
	/**
	 * JUnit creates a new test instance for each test method, so each test starts with an empty
	 * callback.
	 */
	private final CallBack callBack = new CallBack();

	/**
	 * Lists the view and all its descendants depth-first, each parent before its children, so the
	 * EditTexts come out in layout order.
	 */
	private static List<View> views(View view) {
		List<View> all = new ArrayList<>();
		all.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.addAll(views(((ViewGroup) view).getChildAt(i)));
		return all;
	}

	/** Types the texts into the latest dialog's fields, in order, and presses the button with that label. */
	private static Dialog fillAndPress(String button, String... texts) {
		// Extra texts beyond the number of fields are ignored, and fields beyond the texts keep
		// their content. With no texts, for example fillAndPress("进入游戏"), the method only clicks.
		// The button label must match exactly, or an AssertionError is thrown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		int i = 0;
		for (View view : views(dialog.getWindow().getDecorView()))
			if (view instanceof EditText && i < texts.length) ((EditText) view).setText(texts[i++]);
		for (View view : views(dialog.getWindow().getDecorView()))
			if (view instanceof Button && button.equals(((Button) view).getText().toString())) {
				view.performClick();
				return dialog;
			}
		throw new AssertionError("no button " + button);
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void showWithNoUserLogsInThroughLoginScreenThenFastLogin() {
		startClient();
		// After a first login, the test expects Show(…, true) to offer a quick-entry button
		// instead of the login screen, while Show(…, false) still gives the login screen.
		UserRegLoginControl.Show(callBack, true);
		fillAndPress("登录", "alice", "secret");
		await(() -> "alice".equals(callBack.user));

		callBack.user = null;
		UserRegLoginControl.Show(callBack, true);
		fillAndPress("进入游戏");
		await(() -> "alice".equals(callBack.user));

		UserRegLoginControl.Show(callBack, false);
		fillAndPress("登录", "bob", "pw");
		await(() -> "bob".equals(callBack.user));
	}

	@Test
	public void loginScreenRefusesEmptyFieldsAndWrongPassword() {
		startClient();
		UserRegLoginControl.Show(callBack, false);
		Dialog screen = fillAndPress("登录", "carol", "");
		assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isShowing());
		fillAndPress("登录", "carol", "right");
		await(() -> "carol".equals(callBack.user));

		UserRegLoginControl.Show(callBack, false);
		// The server already holds this name with the password "right", so it answers "0|密码错误",
		// and that text becomes the alert's message.
		fillAndPress("登录", "carol", "wrong");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("密码错误", alertMessage());
		Dialog before = ShadowDialog.getLatestDialog();
		press(AlertDialog.BUTTON_POSITIVE);
		// Pressing OK must open a new dialog. Calling fillAndPress("登录") with no texts then only
		// proves that the new dialog has a login button.
		assertTrue(ShadowDialog.getLatestDialog() != before);
		fillAndPress("登录");
	}

	@Test
	public void switchAccountLeavesPasswordOutUntilThatUserLogsInAgain() {
		startClient();
		UserRegLoginControl.Show(callBack, false);
		fillAndPress("登录", "dave", "pw1");
		await(() -> "dave".equals(callBack.user));
		UserRegLoginControl.Show(callBack, true);
		fillAndPress("切换账号");
		// Switching accounts is expected to leave the name filled in and the password field empty;
		// cleanPwdUser records which user's password is left out.
		assertEquals("dave", UserLogin.cleanPwdUser);
		List<View> fields = views(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		fields.removeIf(view -> !(view instanceof EditText));
		assertEquals("dave", ((EditText) fields.get(0)).getText().toString());
		assertEquals("", ((EditText) fields.get(1)).getText().toString());
	}

	@Test
	public void bindUserLoginInfoInsertsThenUpdates() {
		Client client = startClient();
		UserLogin.cleanPwdUser = "erin";
		// The fields are split on '|': the second field becomes UserID 77, and the last field
		// (12.5) is stored in an encoded form rather than as given. This first bind inserts the
		// user and leaves cleanPwdUser as it was.
		UserRegLoginControl.BindUserLoginInfo("1|77|erin|tok|qq|mail|138|Real|ID|Q|12.5", "erin", "pw1");
		DBUtilImpl db = new DBUtilImpl(client);
		UserInfoEntity user = db.GetLastLoginUser();
		assertEquals(77, user.UserID);
		assertEquals("pw1", user.PassWord);
		assertEquals("MTI1LjA=", user.Money);
		assertEquals("erin", UserLogin.cleanPwdUser);

		// A second bind with the same UserID updates the stored row, so the password becomes "pw2"
		// and cleanPwdUser is cleared.
		UserRegLoginControl.BindUserLoginInfo("1|77|erin|tok|qq|mail|138|Real|ID|Q|0", "erin", "pw2");
		assertEquals("pw2", db.GetLastLoginUser().PassWord);
		assertNull(UserLogin.cleanPwdUser);
	}

	@Test
	public void lockedLoginStartsSdkAgain() {
		startClient();
		SDKInfoEntity before = WELDENOInstace.sEntity;
		// With login locked, Show is expected to run the SDK's start-up again. The test sees this
		// as a new sEntity object that keeps the same DeviceID.
		SDKControl.LockLogin = true;
		UserRegLoginControl.Show(callBack, true);
		assertTrue(WELDENOInstace.sEntity != before);
		assertEquals(before.DeviceID, WELDENOInstace.sEntity.DeviceID);
	}

	@Test
	public void forcedUpgradeLocksLoginAndOpensUrl() {
		// With any non-null upgradeUrl, the server answers Init with "2|<DeviceID>|<url>". The
		// positive button must then open exactly that URL.
		SdkServer.upgradeUrl = "http://api.sdkvendor.example/Down/forced.html";
		Client client = startClient();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(SDKControl.LockLogin);
		press(AlertDialog.BUTTON_POSITIVE);
		Intent view = shadowOf(client).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(SdkServer.upgradeUrl, view.getDataString());
	}

	@Test
	public void unreadableUpgradeAnswersStillHideSplash() {
		// A device id is stored before start-up, and the version request then receives an HTML
		// body instead of a version. The splash dialog must still close.
		new DBUtilImpl(RuntimeEnvironment.getApplication()).inertDeviceId(5);
		SdkServer.version = "<html>Not Found</html>";
		Client client = startClient();
		Dialog splash = ShadowDialog.getLatestDialog();
		await(() -> !splash.isShowing());

		// An empty string is still non-null, so Init now gets "2|<DeviceID>|" with no URL. The
		// test expects this answer not to lock login.
		SdkServer.upgradeUrl = "";
		client.deleteDatabase("weldeno_sdk.db");
		SDKControl.Init();
		await(() -> new DBUtilImpl(client).findDeviceId() > 0);
		assertFalse(SDKControl.LockLogin);
	}

	@Test
	public void newerVersionOnStoredDeviceLocksLoginAndOpensDownload() {
		Client client = startClient();
		// The server's version defaults to "1.0", so "2.0" reads as newer. The download URL the
		// test expects is fixed and does not depend on the server.
		SdkServer.version = "2.0";
		SDKControl.Init();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(SDKControl.LockLogin);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("http://api.sdkvendor.example/Down/1001/501/3.html", shadowOf(client).getNextStartedActivity().getDataString());
	}

	@Test
	public void oldDeviceUserIsAskedToBindAnAccount() {
		Client client = startClient();
		// startClient already registered this DeviceNo with a user who has no name. After the
		// local database is deleted, Init sends that DeviceNo again, and the server answers
		// "3|<DeviceID>|<UserID>". Resetting ShadowDialog means the count of 2 includes only
		// dialogs opened by this Init.
		client.deleteDatabase("weldeno_sdk.db");
		ShadowDialog.reset();
		SDKControl.Init();
		await(() -> ShadowDialog.getShownDialogs().size() == 2);
		fillAndPress("绑定", "frank", "pw");
		await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(SdkServer.byName("frank") != null);
		assertFalse(SDKControl.LockLogin);
	}

	@Test
	public void noticeShowsOnlyText() throws Exception {
		startClient();
		// The notice defaults to "", and the test expects no alert for it. Since nothing appears
		// to await, settle gives the request time to return.
		SDKControl.gameNotice();
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		SDKControl.GameNoticeShow("Double gems today", WELDENOInstace.Context, 0);
		assertEquals("Double gems today", alertMessage());
	}

	@Test
	public void failedRegistrationIsToldToPlayer() {
		// The server answers every request with HTTP 500 and an empty body. The test expects the
		// code in the toast and DeviceID to stay 0. startClient is not used here, because it would
		// wait for a positive DeviceID and time out.
		SdkServer.failWith = 500;
		org.robolectric.Robolectric.buildActivity(Client.class).setup();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("服务器连接失败，请稍后再试（500）", ShadowToast.getTextOfLatestToast());
		assertEquals(0, WELDENOInstace.sEntity.DeviceID);
	}
}
