/*
 * Builds a notice alert when constructed and shows it when asked. Each showNotice call creates and
 * shows a new dialog from the same builder.
 */
package com.weldeno.view.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;

/**
 * 游戏公告：Type 0 为纯文本，1 为 HTML。
 */
public class NoticePanel {
	private final AlertDialog.Builder builder;

	public NoticePanel(Activity context, String content, int Type) {
		builder = new AlertDialog.Builder(context)
				.setTitle("游戏公告")
				.setMessage(Type == 1 ? Html.fromHtml(content) : content)
				.setPositiveButton("确定", null);
	}

	public void showNotice() {
		builder.show();
	}
}
