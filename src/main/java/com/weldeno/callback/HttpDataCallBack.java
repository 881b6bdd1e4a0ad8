/*
 * Result of one HttpUntilImpl request; exactly one of the two methods is called for each request.
 */
package com.weldeno.callback;

/**
 * HttpUntilImpl 的请求结果，在 UI 线程回调。
 */
public interface HttpDataCallBack {
	void HttpSuccess(String result);

	/**
	 * ErrCode is either an HTTP status other than 200, or -1 when the request threw an
	 * IOException.
	 */
	void HttpFail(int ErrCode);
}
