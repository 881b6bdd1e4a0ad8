/*
 * Plays the native game's account and payment calls through GamePlatform and checks the results.
 * Results are checked on the UC SDK double, the local SDK server (SdkServer) and the calls
 * recorded for the native side. The login result, the notice shown once, and enter-game and
 * payment data are covered. So are the UID bind, the logout, switch and double-back exit flows,
 * and lifecycle forwarding. The last tests cover a refused sid, UC login before init and an
 * unreachable server. Replies come back on the main looper after a background request, so the
 * tests wait or idle before asserting.
 */
package com.rallabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.rallabex.game.Client;
import com.rallabex.game.GamePlatform;
import com.rallabex.game.ShadowNativeFunc;
import com.ch.weldeno.biz.control.UserControl;
import com.ch.weldeno.core.WELDENOInstace;
import com.ch.weldeno.djssg.uc.R;
import com.weldeno.server.SdkServer;

import cn.uc.gamesdk.UCGameSDK;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The game's account and payment calls through GamePlatform, as the native game makes them. */
public class GamePlatformTest extends GameTestBase {
	private final GamePlatform platform = GamePlatform.getInstance();
	private final UCGameSDK uc = UCGameSDK.defaultSDK();

	@Test
	public void loginReportsUserToGameAndShowsNoticeOnce() throws Exception {
		startClient();
		// Set before login so that the notice request returns this text.
		SdkServer.notice = "Server maintenance at 10:00";
		List<Object> result = login();
		String userName = WELDENOInstace.uEntity.UserName;
		// The login result carries the token, the UserID and a device/user string joined by a
		// separator character, ending in 3. ClientStartTest expects the same 3 from getPartnerID.
		assertEquals(Arrays.asList("nativeOnLoginResult", WELDENOInstace.uEntity.Token, String.valueOf(WELDENOInstace.uEntity.UserID),
				WELDENOInstace.sEntity.DeviceID + "\u222E" + WELDENOInstace.sEntity.DeviceNo + "\u222E" + userName + "\u222E3", 0), result);
		// The UC login's sid becomes the SDK account name, with a uc_ prefix.
		assertEquals("uc_" + uc.getSid(), userName);
		assertTrue(uc.floatButtonShown);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Server maintenance at 10:00", shadowOf(notice).getMessage().toString());

		notice.dismiss();
		login();
		settle();
		// After a second login the latest alert is still the first notice, so the notice was not
		// shown again.
		assertEquals(notice, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void enterGameLevelUpAndPayReachUc() throws Exception {
		startClient();
		login();
		// The pipe-separated fields are zone id, zone name, role id, role name and level, in that
		// order, as the extend data below shows.
		platform.doEnterGame("s1|Server One|1001|Hero|10");
		platform.doPlayerLevelUp("11");
		// The payment fields start with the order id o1 and the amount 600.
		platform.doSdkPayMsg("o1|s1|3|600|60|Gems");
		await(() -> uc.payment != null && "o1".equals(uc.payment.transactionNumCP));
		assertEquals("loginGameRole", uc.extendDataType);
		assertEquals(new JSONObject("{roleId:1001,roleName:Hero,roleLevel:10,zoneId:s1,zoneName:'Server One'}").toString(),
				uc.extendData.toString());
		assertEquals(600f, uc.payment.amount, 0);
		// The role on the payment comes from the earlier enter-game call, not from the pay
		// message.
		assertEquals("1001", uc.payment.roleId);
		assertEquals("Hero", uc.payment.roleName);
		// The notify URL is checked exactly, since the payment callback has to reach this address.
		assertEquals("http://api.pay.sdkvendor.example/API/uc_2001.aspx", uc.payment.notifyUrl);
		// Exactly one native call is on record after the login and these three calls.
		assertEquals(1, ShadowNativeFunc.calls.size());
	}

	@Test
	public void thirdPartyUidIsKeptByServer() {
		startClient();
		login();
		platform.doSetThirdPartyUID("u42");
		// The bind reaches the server asynchronously, so the test waits for the UserID's record to
		// hold the new UID.
		await(() -> "u42".equals(SdkServer.users.get(WELDENOInstace.uEntity.UserID).uid));
	}

	@Test
	public void logoutSwitchAndDoubleBackShowUcExitDialog() {
		Client client = startClient();
		login();
		platform.doSdkLogoutMsg();
		// A logout request must show the exit prompt, and cancelling it keeps the game running.
		stayInGame(client);
		platform.doSdkSwitchAccountMsg();
		// An account switch leads to the same prompt.
		stayInGame(client);

		shadowOf(client.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the game's clock is past its first 2 s
		// The first back press only shows a toast.
		client.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		shadowOf(client.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(client.getString(R.string.double_click_exit_game), ShadowToast.getTextOfLatestToast());
		// A second back press right after the first shows the exit prompt.
		client.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("Exit the game?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		CallBack callBack = new CallBack();
		UserControl.callBack = callBack;
		// Turns System.exit into a SecurityException carrying the status, so the exit can be
		// observed without stopping the test JVM. Allowing every other permission lets the manager
		// be removed again in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission perm) {}
			@Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			press(AlertDialog.BUTTON_POSITIVE);
			fail("the game did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The callback heard a logout for the current user before the process exited.
		assertEquals(WELDENOInstace.uEntity.UserID, callBack.loggedOut);
	}

	/**
	 * Checks that the exit prompt is showing, cancels it, and confirms the game is still running.
	 * It then clears the recorded alerts, so the next check sees a new dialog.
	 */
	private void stayInGame(Client client) {
		shadowOf(client.getMainLooper()).idle();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit the game?", shadowOf(exit).getMessage().toString());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		assertFalse(client.isFinishing());
		ShadowAlertDialog.reset();
	}

	@Test
	public void lifecycleReachesSdk() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures standard output, since the lifecycle calls are seen only through what gets
		// printed.
		System.setOut(new PrintStream(printed, true));
		try {
			org.robolectric.Robolectric.buildActivity(Client.class).setup().pause().resume().pause().stop().destroy();
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		// Pause, resume and stop must each reach the SDK; destroy is not checked.
		assertTrue(text, text.contains("NEW SDK Pause") && text.contains("NEW SDK Resume") && text.contains("NEW SDK Stop"));
	}

	@Test
	public void refusedSidIsShownAndGameGetsNoLogin() {
		startClient();
		// Empty name, password and sid stand for a login the server refuses.
		UserControl.Login("", "", "");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// UserControl shows the last field of a refusal reply, so this is the reason the test
		// server gives.
		assertEquals("登录信息无效", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A refused login must never reach the game.
		assertTrue(ShadowNativeFunc.calls.isEmpty());
	}

	@Test
	public void ucLoginBeforeInitInitialisesAgain() {
		startClient();
		// Dropping the game settings makes the UC SDK look uninitialised.
		uc.gameParamInfo = null;
		platform.doSdkLoginMsg("1");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The login request must first initialise UC again, which restores the game settings.
		assertEquals(119474, uc.gameParamInfo.gameId);
		assertTrue(ShadowNativeFunc.calls.isEmpty());
	}

	@Test
	public void unreachableServerIsToldToPlayer() {
		startClient();
		// Makes every server request fail with -1, the same code HttpUntilImpl reports when a
		// request throws an IOException.
		SdkServer.failWith = -1;
		platform.doSdkLoginMsg("1");
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		// CommonControl puts the code into the toast, so the code -1 appears at the end of the
		// text.
		assertEquals("服务器连接失败，请稍后再试（-1）", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowNativeFunc.calls.isEmpty());
	}
}
