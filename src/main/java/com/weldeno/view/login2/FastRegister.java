/*
 * Reuses the login dialog's two fields to bind a name and password to an existing UserID on the
 * server. On a refusal it reopens the same dialog so the player can try again.
 */
package com.weldeno.view.login2;

import android.app.Activity;
import android.widget.Toast;

import com.weldeno.biz.control.CommonControl;
import com.weldeno.biz.http.SDKHttpBiz;
import com.weldeno.callback.HttpDataCallBack;

/**
 * 老用户绑定：为本设备的老用户设置账号和密码。
 */
public class FastRegister extends UserLogin {
	private final long UserID;

	public FastRegister(Activity context, long UserID) {
		super(context, "绑定账号", "绑定");
		this.UserID = UserID;
	}

	@Override
	protected void submit(String UserName, String PassWord) {
		SDKHttpBiz.OldUserBind(UserID, UserName, PassWord, new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String result) {
				// 1|信息 为绑定成功，0|原因 为失败，可重新填写
				String[] ReturnInfo = result.split("\\|");
				// The last field is the message in both outcomes; on failure the dialog reopens
				// with the typed text still in it.
				Toast.makeText(context, ReturnInfo[ReturnInfo.length - 1], Toast.LENGTH_LONG).show();
				if (!"1".equals(ReturnInfo[0]))
					showDialog();
			}

			@Override
			public void HttpFail(int ErrCode) {
				CommonControl.ServerTranError(ErrCode, context, false);
			}
		});
	}
}
