/*
 * Drives the helper calls the game makes through GamePlatform and PublicFunc, then checks what the
 * activity shows or starts. This covers the payment web page and its JavaScript bridge, external
 * URLs, the charge-info log and the login type. It also covers the offline prompt, the restart
 * intent, the loading dialog and the exit dialog. Native calls are checked through
 * ShadowNativeFunc.calls. Each recorded call there is a list of the function's name followed by
 * its arguments.
 */
package com.rallabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.rallabex.game.Client;
import com.rallabex.game.GamePlatform;
import com.rallabex.game.PayWebView;
import com.rallabex.game.PublicFunc;
import com.rallabex.game.ShadowNativeFunc;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The payment page, URLs and the helper calls the game makes. */
public class GameHelperTest extends GameTestBase {
	private static final String PAY_URL = "http://pay.sdkvendor.example/pay?order=o1";

	/**
	 * Opens the payment page the way the game does and returns the started PayWebView. A loading
	 * dialog must show while the intent is pending. Once the page is set up, the dialog must be
	 * gone.
	 */
	private PayWebView openPayPage() {
		Client client = startClient();
		GamePlatform.getInstance().doOpenWebPageMsg(PAY_URL);
		// The open request is posted to the main looper, so it needs an idle pass before anything
		// shows.
		shadowOf(client.getMainLooper()).idle();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The activity start happens later, so the test waits for it rather than idling once.
		await(() -> shadowOf(client).peekNextStartedActivity() != null);
		Intent intent = shadowOf(client).getNextStartedActivity();
		assertEquals(PayWebView.class.getName(), intent.getComponent().getClassName());
		PayWebView page = Robolectric.buildActivity(PayWebView.class, intent).setup().get();
		assertFalse(loading.isShowing());
		return page;
	}

	/**
	 * The WebView is the first child of the layout that forms the page's content.
	 */
	private static WebView webView(PayWebView page) {
		ViewGroup layout = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		return (WebView) layout.getChildAt(0);
	}

	@Test
	public void payPageBridgeReportsAndCloses() throws Exception {
		PayWebView page = openPayPage();
		WebView web = webView(page);
		// The page must load exactly the URL the game passed.
		assertEquals(PAY_URL, shadowOf(web).getLastLoadedUrl());
		// The page registers its JavaScript bridge under the name "android".
		Object bridge = shadowOf(web).getJavascriptInterface("android");
		Method js = bridge.getClass().getMethod("js", String.class);
		// Without this annotation, a WebView does not expose the method to page script.
		assertTrue(js.isAnnotationPresent(JavascriptInterface.class));
		// Calling js with "close" acts as the page's close request.
		js.invoke(bridge, "close");
		shadowOf(page.getMainLooper()).idle();
		// Closing from script reports a pay result of -1 to the native side.
		assertEquals(Arrays.asList("nativeOnPayResult", -1), ShadowNativeFunc.calls.get(0));
		assertTrue(page.isFinishing());
		// isPaying is cleared, so a new payment can start.
		assertFalse(PublicFunc.isPaying);
	}

	@Test
	public void payPageClosesOnWindowCloseAndAsksOnBack() {
		PayWebView page = openPayPage();
		WebView web = webView(page);
		// The back key on the payment page asks before leaving.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		press(AlertDialog.BUTTON_NEGATIVE);
		// The negative button keeps the page open.
		assertFalse(page.isFinishing());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		press(AlertDialog.BUTTON_POSITIVE);
		// Confirming the back prompt reports -1, just as the script close does.
		assertEquals(Arrays.asList("nativeOnPayResult", -1), ShadowNativeFunc.calls.get(0));
		assertTrue(page.isFinishing());

		PayWebView again = openPayPage();
		// A window close from the page's chrome client also ends the page.
		shadowOf(webView(again)).getWebChromeClient().onCloseWindow(webView(again));
		shadowOf(again.getMainLooper()).idle();
		assertTrue(again.isFinishing());
	}

	@Test
	public void openUrlStartsViewIntent() {
		Client client = startClient();
		// Opening a URL starts a plain ACTION_VIEW intent for exactly that address.
		GamePlatform.getInstance().openUrlMsg("http://www.sdkvendor.example/forum");
		shadowOf(client.getMainLooper()).idle();
		Intent intent = shadowOf(client).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.sdkvendor.example/forum", intent.getDataString());
	}

	@Test
	public void payAnalysisIsParsedAndLogged() {
		Client client = startClient();
		// The charge info is three pipe-separated fields.
		GamePlatform.getInstance().doSdkPayAnalysisMsg("600|60|3");
		shadowOf(client.getMainLooper()).idle();
		// The second entry logged under this tag holds the fields joined by two spaces each.
		assertEquals("600  60  3", ShadowLog.getLogsForTag("GamePlatform strChargeInfo").get(1).msg);
	}

	@Test
	public void loginTypeIsKept() {
		startClient();
		// The login type is given as text and kept as an int.
		GamePlatform.getInstance().doSdkLoginMsg("2");
		assertEquals(2, GamePlatform.getInstance().getLoginType());
	}

	@Test
	public void checkNetworkAsksAgainWhileOffline() {
		Client client = startClient();
		// While online, checkNetwork returns true and shows no dialog.
		assertTrue(PublicFunc.getInstance().checkNetwork());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		// Clearing the active network info makes the device look offline.
		shadowOf(client.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// While offline, checkNetwork returns false and shows the network alert.
		assertFalse(PublicFunc.getInstance().checkNetwork());
		AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(client.getString(com.ch.weldeno.djssg.uc.R.string.NetWorkTitle), shadowOf(offline).getMessage().toString());
		// The negative button leads to a new alert, so the player is asked again while still
		// offline.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != offline);
	}

	@Test
	public void restartAppStartsLauncherInNewTask() {
		Client client = startClient();
		PublicFunc.getInstance().restartApp();
		Intent intent = shadowOf(client).getNextStartedActivity();
		assertEquals(Client.class.getName(), intent.getComponent().getClassName());
		// Only these two flags are compared; other flags on the intent are allowed.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
				intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Test
	public void loadingDialogShowsAndHidesOnce() {
		startClient();
		// Clears earlier dialogs so that only the loading dialog is counted.
		ShadowDialog.reset();
		PublicFunc.getInstance().showDial(true, "");
		Dialog loading = ShadowDialog.getLatestDialog();
		PublicFunc.getInstance().showDial(true, "");
		// The second show request must not open another dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		PublicFunc.getInstance().showDial(false, "");
		// Hiding dismisses the same dialog that was shown.
		assertFalse(loading.isShowing());
	}

	@Test
	public void exitDialogFinishesOnlyOnOk() {
		// Builds the activity directly, without the shared startup helper.
		ActivityController<Client> controller = Robolectric.buildActivity(Client.class).setup();
		Client client = controller.get();
		client.AlertDialog();
		press(AlertDialog.BUTTON_NEGATIVE);
		// Cancelling the exit dialog leaves the activity running.
		assertFalse(client.isFinishing());
		client.AlertDialog();
		press(AlertDialog.BUTTON_POSITIVE);
		// Only the positive button finishes the activity.
		assertTrue(client.isFinishing());
	}
}
