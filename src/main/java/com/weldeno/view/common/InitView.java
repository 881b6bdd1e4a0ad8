/*
 * Dialog with a single line of text, shown while the SDK starts up; it cannot be cancelled by the
 * player.
 */
package com.weldeno.view.common;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

/**
 * SDK 启动画面：初始化期间显示，由 SDKControl 关闭。
 */
public class InitView extends Dialog {

	public InitView(Activity context) {
		super(context);
		TextView text = new TextView(context);
		text.setText("正在初始化，请稍候…");
		setContentView(text);
		// Back presses cannot close it, so whatever started it must dismiss it.
		setCancelable(false);
	}

	/**
	 * A plain wrapper around show(), which must run on the UI thread.
	 */
	public void showDialog() {
		show();
	}
}
