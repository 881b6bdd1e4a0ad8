/*
 * Cocos2d-x activity that loads the game_shared native library, builds the GL surface, initialises
 * PublicFunc and GamePlatform in onCreate, and forwards pause, resume, stop and destroy to
 * WELDENOInstace and GamePlatform. Back presses use a two-press window: the first shows a toast,
 * and a second within 2000 ms logs out through GamePlatformCaohua.
 */
package com.rallabex.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ch.weldeno.core.WELDENOInstace;
import com.ch.weldeno.djssg.uc.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Client extends Cocos2dxActivity {

	static {
		// Runs when the class loads, before any activity callback.
		System.loadLibrary("game_shared");
	}

	/**
	 * Time in ms of the last back press that showed the toast; starting at 0 puts the first press
	 * outside the window.
	 */
	private long mkeyTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicFunc.Log("MNSdkInit finish!!!", "enter Game!!!!");
		// Must come before any GamePlatform do*Msg call, because those post to the handler that
		// GamePlatform.Init creates.
		MNSdkInit();
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
    
    @Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onPause() {
		super.onPause();
		WELDENOInstace.CH_SDKPause(); 
		GamePlatform.getInstance().onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
		WELDENOInstace.CH_SDKStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		WELDENOInstace.CH_SDKResume();
		GamePlatform.getInstance().onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WELDENOInstace.CH_SDKStop();
		GamePlatform.getInstance().Release();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// The surface asks for RGB 5-6-5 colour, no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// this line is need on some device if we specify an alpha bits
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	public void MNSdkInit()
	{
		PublicFunc.Log("MNSdkInit finish!!!", "enter Game!!!!");
		PublicFunc.getInstance().Init(getContext());
		GamePlatform.getInstance().Init(this);
	}

	public void AlertDialog() {
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.AlertMsg))
				.setPositiveButton(getString(R.string.AlertOk),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						})
				.setNegativeButton(getString(R.string.AlertCancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).show();
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {

		// Stays false for the back key, so only other keys return the base class result.
		boolean bResult = false;
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			if(GamePlatform.getInstance().isSdkProcess_KeyBack())
			{
				
			}
			else
			{
				// Example: with mkeyTime 9000, a press at 10500 is within 2000 ms and logs out,
				// while a press at 12000 resets mkeyTime and shows the toast again.
				if ((System.currentTimeMillis() - mkeyTime) > 2000) {
					mkeyTime = System.currentTimeMillis();
					Toast.makeText(this, R.string.double_click_exit_game, Toast.LENGTH_LONG).show();
				} else
				{
					GamePlatformCaohua.getInstance().doSdkLogoutAccount();
				}
			}
		
		} else {
			bResult = super.onKeyDown(keyCoder, event);
		}

		return bResult;
	}
}
