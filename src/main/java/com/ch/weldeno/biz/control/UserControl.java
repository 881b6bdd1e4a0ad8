/*
 * Sends one login request to the SDK server and turns the pipe-separated reply into one of two
 * outcomes. A refusal shows an error box. A success saves the user, shows the game notice and
 * calls Success on the shared callBack. callBack must be set before Login runs, as CH_Login and
 * UserLogin.submit do.
 */
package com.ch.weldeno.biz.control;

import com.ch.weldeno.callback.UserLoginCallBack;
import com.ch.weldeno.core.WELDENOInstace;
import com.weldeno.biz.control.CommonControl;
import com.weldeno.biz.control.SDKControl;
import com.weldeno.biz.control.UserRegLoginControl;
import com.weldeno.biz.http.SDKHttpBiz;
import com.weldeno.callback.HttpDataCallBack;

/**
 * 向 SDK 服务器登录（账号密码或渠道 sid），成功后保存用户、显示公告并回调游戏。
 */
public class UserControl {
	/**
	 * Receives the Success call after a good login; left null, a successful reply would throw
	 * NullPointerException at the call below.
	 */
	public static UserLoginCallBack callBack;

	public static void Login(String UserName, final String PassWord, String Sid) {
		SDKHttpBiz.UserLogin(UserName, PassWord, Sid, new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String result) {
				// 成功: 1|UserID|UserName|Token|QQ|Email|Mobile|RealName|IDNum|QuesType|Money；失败: 0|原因
				String[] ReturnInfo = result.split("\\|");
				if (!"1".equals(ReturnInfo[0])) {
					// The last field is the reason, so "0|bad sid" shows "bad sid"; a reply with
					// no separator shows the whole reply.
					UserRegLoginControl.MsgBoxShow("登录失败", ReturnInfo[ReturnInfo.length - 1], WELDENOInstace.Context);
					return;
				}
				// Index 2 is the UserName field of the success reply; the password handed on is
				// the one typed in, not one from the reply.
				UserRegLoginControl.BindUserLoginInfo(result, ReturnInfo[2], PassWord);
				SDKControl.gameNotice();
				// Runs only after BindUserLoginInfo, since the user fields read here come from
				// uEntity, which that call fills.
				callBack.Success(WELDENOInstace.sEntity.DeviceID, WELDENOInstace.sEntity.DeviceNo,
						String.valueOf(WELDENOInstace.uEntity.UserID), WELDENOInstace.uEntity.UserName,
						WELDENOInstace.sEntity.AppSourceID, WELDENOInstace.uEntity.Token);
			}

			@Override
			public void HttpFail(int ErrCode) {
				// A transport failure shows a toast but leaves callBack uncalled, so the game
				// hears nothing of it.
				CommonControl.ServerTranError(ErrCode, WELDENOInstace.Context, false);
			}
		});
	}
}
