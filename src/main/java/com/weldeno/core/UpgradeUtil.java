/*
 * Shows a dialog asking the player to update, whose one button opens DownLoadUrl in whatever app
 * handles an ACTION_VIEW intent.
 */
package com.weldeno.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 提示玩家需要更新，并打开下载地址。
 */
public class UpgradeUtil {
	private final Context context;
	private final String DownLoadUrl;

	public UpgradeUtil(Context context, String DownLoadUrl) {
		this.context = context;
		this.DownLoadUrl = DownLoadUrl;
	}

	public void start() {
		new AlertDialog.Builder(context)
				.setTitle("版本更新")
				.setMessage("发现新版本，请更新后进入游戏")
				.setCancelable(false)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Uri.parse does no checking; if no app can view the URL, startActivity
						// throws ActivityNotFoundException.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DownLoadUrl)));
					}
				}).show();
	}
}
