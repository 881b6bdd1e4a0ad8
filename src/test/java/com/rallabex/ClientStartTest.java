/*
 * Starts the game activity under Robolectric and checks what the first launch sets up: the splash,
 * the game view and the screen-on flag. It also checks the app identity, the device ID saved
 * locally and the UC SDK's game settings. A second launch must reuse the stored device ID.
 */
package com.rallabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.WindowManager;

import com.rallabex.game.Client;
import com.rallabex.game.GamePlatform;
import com.ch.weldeno.core.WELDENOInstace;
import com.weldeno.core.DBUtilImpl;
import com.weldeno.view.common.InitView;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCOrientation;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ClientStartTest extends GameTestBase {

	@Test
	public void startRegistersDeviceAndInitialisesSdk() {
		Client client = startClient();
		Dialog splash = ShadowDialog.getLatestDialog();
		// The latest dialog right after start must be the SDK splash.
		assertTrue(splash instanceof InitView);
		// The game's GL view must be the first child of the activity content.
		assertTrue(((android.view.ViewGroup) client.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue((client.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		GamePlatform platform = GamePlatform.getInstance();
		assertEquals("Rallabex Game", platform.getAppName());
		assertEquals("1.0", platform.getAppVersionName());
		assertEquals(1, platform.getAppVersionCode());
		assertEquals(3, platform.getPartnerID());

		long deviceId = WELDENOInstace.sEntity.DeviceID;
		// The DeviceID the server gave must also be the one saved in the local Device table.
		assertEquals(deviceId, new DBUtilImpl(client).findDeviceId());
		UCGameSDK uc = UCGameSDK.defaultSDK();
		assertEquals(20087, uc.gameParamInfo.cpId);
		assertEquals(119474, uc.gameParamInfo.gameId);
		assertEquals(UCOrientation.LANDSCAPE, uc.orientation);

		// The splash must close by itself once startup finishes.
		await(() -> !splash.isShowing());
	}

	@Test
	public void secondStartTakesDeviceIdFromDatabaseAndChecksVersion() {
		startClient();
		long deviceId = WELDENOInstace.sEntity.DeviceID;
		// A second activity start in the same process, after the first one has saved its device
		// ID.
		Robolectric.buildActivity(Client.class).setup();
		// The ID must stay the same, since it is read back from the database rather than
		// registered again.
		assertEquals(deviceId, WELDENOInstace.sEntity.DeviceID);
		assertTrue(WELDENOInstace.sEntity.IsInit);
		Dialog splash = ShadowDialog.getLatestDialog();
		// The second launch shows its own splash at first.
		assertTrue(splash.isShowing());
		await(() -> !splash.isShowing());
	}
}
