/*
 * Runs one HTTP GET on a new background thread, then posts the outcome to the main looper. Only a
 * 200 reply has its body read and passed to HttpSuccess. Any other status, or an IOException such
 * as a timeout, goes to HttpFail. Callers get no return value and no way to cancel.
 */
package com.weldeno.core;

import android.os.Handler;
import android.os.Looper;

import com.weldeno.callback.HttpDataCallBack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUntilImpl {
	public static final int NET_ERROR = -1;

	//在后台线程请求，结果回到 UI 线程；HTTP 错误回调其状态码，连不上回调 NET_ERROR
	public static void getStringFromUrl(final String url, final HttpDataCallBack callBack) {
		// Created on the calling thread but bound to the main looper, so callbacks run on the UI
		// thread whoever calls.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				int code;
				StringBuilder result = new StringBuilder();
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Connect and read each time out after 10 s; a timeout is an IOException and
					// so reports NET_ERROR.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					code = conn.getResponseCode();
					// Any other status skips the body and becomes the error code, so a 404 reaches
					// HttpFail(404).
					if (code == HttpURLConnection.HTTP_OK) {
						BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
						for (String line; (line = reader.readLine()) != null;)
							result.append(result.length() > 0 ? "\n" : "").append(line);
						reader.close();
					}
					conn.disconnect();
				} catch (IOException e) {
					code = NET_ERROR;
				}
				// Copied into a final local so the posted Runnable can read it.
				final int ErrCode = code;
				handler.post(new Runnable() {
					public void run() {
						if (ErrCode == HttpURLConnection.HTTP_OK)
							callBack.HttpSuccess(result.toString());
						else
							callBack.HttpFail(ErrCode);
					}
				});
			}
		}.start();
	}
}
