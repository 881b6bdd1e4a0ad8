/*
 * Shared failure handling for SDK server requests: a long toast that shows the error code.
 */
package com.weldeno.biz.control;

import android.app.Activity;
import android.widget.Toast;

public class CommonControl {

	//告诉玩家请求失败；isClose 为 true 时随后关闭该页面
	public static void ServerTranError(int ErrCode, Activity context, boolean isClose) {
		// ErrCode -1 is HttpUntilImpl.NET_ERROR; any other value is an HTTP status code.
		Toast.makeText(context, "服务器连接失败，请稍后再试（" + ErrCode + "）", Toast.LENGTH_LONG).show();
		if (isClose)
			context.finish();
	}
}
