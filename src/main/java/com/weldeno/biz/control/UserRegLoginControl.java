/*
 * Opens the login screens and stores login results, gated by SDKControl.LockLogin. Show picks
 * quick login when a last-logged-in user exists in the local database, and the full login dialog
 * otherwise. BindUserLoginInfo turns a '|'-separated server reply into the shared
 * WELDENOInstace.uEntity and saves it. The callback and the quick-login user are static, and Close
 * resets them.
 */
package com.weldeno.biz.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ch.weldeno.callback.UserLoginCallBack;
import com.ch.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.core.DBUtilImpl;
import com.weldeno.entity.UserInfoEntity;
import com.weldeno.view.login2.FastLogin;
import com.weldeno.view.login2.UserLogin;

public class UserRegLoginControl {
    private static UserInfoEntity uEntity = null;
	public static UserLoginCallBack callBack;

	//显示登录/注册页面
	public static void Show(UserLoginCallBack _callBack, boolean isFastLogin) {
        // While an upgrade holds the lock, the callback is not stored and Init runs again, so the
        // upgrade screen is shown instead of a login screen.
        if(!SDKControl.LockLogin){
        	callBack = _callBack;
    		if (isFastLogin) {
    			DBUtilImpl dbUtil = new DBUtilImpl(WELDENOInstace.Context);
    			// The quick-login user comes from the local database. A null result falls back to
    			// the full login dialog.
    			uEntity = dbUtil.GetLastLoginUser();

    			if (uEntity != null)
            		UserQuickActivity(); 
    			else 
    				UserLoginActivity();
    		}
            else 
            	UserLoginActivity();
        }
        else{
            //显示更新界面
            SDKControl.Init();
        }	
	}
	//快速登录
	public static void UserQuickActivity() {
		FastLogin fastLogin;
		// Any failure while building the quick-login dialog, including a null uEntity, falls back
		// to the full login dialog.
		try {
			fastLogin = new FastLogin(WELDENOInstace.Context, uEntity.UserName, uEntity.PassWord);
			fastLogin.showDialog();
		} catch (Exception e) {
			UserLoginActivity();
		}

	}
	//用户登录
	public static void UserLoginActivity() {	
    	if(!SDKControl.LockLogin){
    		new UserLogin(WELDENOInstace.Context).showDialog();
    	}
	}
	
	/**
	 * The reply needs at least 11 '|'-separated fields. Fields 1 and 3–10 are read, and a shorter
	 * reply throws ArrayIndexOutOfBoundsException before anything is saved.
	 */
	public static void BindUserLoginInfo(String result, String UserName, String PassWord) {
        // 保存到数据库
        String[] ReturnInfo =	result.split("\\|");
        String loginDate = String.valueOf(System.currentTimeMillis());
        WELDENOInstace.uEntity = new UserInfoEntity(Long.valueOf(ReturnInfo[1]), UserName, PassWord, ReturnInfo[3], loginDate, true, false);
        WELDENOInstace.uEntity.QQ = ReturnInfo[4];
        WELDENOInstace.uEntity.Email = ReturnInfo[5];
        WELDENOInstace.uEntity.Mobile = ReturnInfo[6];
        WELDENOInstace.uEntity.RealName = ReturnInfo[7];
        WELDENOInstace.uEntity.IDNum = ReturnInfo[8];
        WELDENOInstace.uEntity.QuesType = ReturnInfo[9];
        // The balance is multiplied by 10 before CommonUntilImpl.EnBase64 is applied. Example:
        // "12.5" becomes 125.0 and then the string "125.0".
        float MyMoney = Float.valueOf(ReturnInfo[10])*10;
        WELDENOInstace.uEntity.Money = CommonUntilImpl.EnBase64(String.valueOf(MyMoney));

        DBUtilImpl dbUtil = new DBUtilImpl(WELDENOInstace.Context);
        // An existing user name is updated rather than inserted. The update also clears
        // UserLogin.cleanPwdUser when it names this user.
        if (!dbUtil.CheckUserInfoForName(UserName)) 
        	dbUtil.InsertUser(WELDENOInstace.uEntity);
        else {
        	//如果被清除的密码是这个用户
        	if (WELDENOInstace.uEntity.UserName.equals(UserLogin.cleanPwdUser))
        		UserLogin.cleanPwdUser = null;
        		
            dbUtil.UpdateUser(WELDENOInstace.uEntity, false);
        }

    }

	
	//消息框
	public static void MsgBoxShow(String title, String msg, Activity content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(content);
		builder.setTitle(title);
		builder.setMessage(msg);
		// Pressing OK always reopens the login dialog, unless login is locked.
		builder.setPositiveButton("确定" , new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				UserLoginActivity();
			}
		});
		builder.show();
	}
	
	//关闭界面
	public static void Close() {
		// Only the quick-login user and the callback are cleared; WELDENOInstace.uEntity is kept.
		uEntity = null;
		callBack = null;
	}
}
