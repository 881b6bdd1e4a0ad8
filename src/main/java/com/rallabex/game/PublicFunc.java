/*
 * Holds one shared helper, obtained through getInstance, that keeps a context and a loading
 * spinner for game screens. Init must run first, since the spinner, network check and restart all
 * use what it stores. Also provides debug logging and login and payment result codes.
 */
package com.rallabex.game;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Window;

import com.ch.weldeno.djssg.uc.R;

public class PublicFunc {

	public static final int LOGIN_CANCEL = -1;
	public static final int LOGIN_ERROR = 0;
	public static final int LOGIN_SUCCESS = 1;
	
	public static final int PAY_CANCEL = -1;
	public static final int PAY_ERROR = 0;
	public static final int PAY_SUCCESS = 1;
	
	static PublicFunc instance = null;
	private static boolean m_bShowLoading = false;
	static boolean debugMode = true;
	
	public static boolean isPaying = false;

	private ProgressDialog mSpinner = null;
	private Context mCtx = null;

	/**
	 * Created lazily on the first call; every later call returns the same object.
	 */
	public static PublicFunc getInstance() {
		if (instance == null) {
			instance = new PublicFunc();
		}
		return instance;
	}

	public void Init(Context ctx) {
		mCtx = ctx;
		mSpinner = new ProgressDialog(ctx);
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");
	}

	public void showDial(boolean bShow, String msg) {
		if (bShow) {
			// The static flag stops repeated show requests from showing it again; it is set even
			// while no spinner exists.
			if (m_bShowLoading == false) {
				if (mSpinner != null) mSpinner.show();
				m_bShowLoading = true;
			}
		} else {
			if (mSpinner != null && m_bShowLoading) {
				mSpinner.hide();
				m_bShowLoading = false;
			}
		}

	}

	public static void Log(String tag, String msg) {
		if (debugMode) {
			Log.d(tag, msg);
		}
	}
	
	public boolean checkNetwork() {
		boolean isNetAvail = APNUtil.isNetworkAvailable(mCtx);
		if (isNetAvail == false) {
			AlertDialog.Builder ab = new AlertDialog.Builder(mCtx);
			ab.setMessage(R.string.NetWorkTitle);
			
			ab.setNegativeButton(R.string.Exit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Re-runs the check, so the alert keeps reappearing until the network is
					// available; the caller only receives the first result.
					checkNetwork();
				}
			});
			
			ab.show();
		}
		
		return isNetAvail;
	}
	
	public void restartApp()
	{
		if(mCtx != null)
		{
			PublicFunc.Log("PublicFunc restartApp", "restart ing ........");

			// CLEAR_TOP drops activities above the launch activity, and NEW_TASK lets a
			// non-activity context start it.
			Intent intent = mCtx.getPackageManager().getLaunchIntentForPackage(
					mCtx.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(intent);
		}
	}


}
