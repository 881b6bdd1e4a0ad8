/*
 * Login page pre-filled with the saved account. The name is locked, and the password is hidden but
 * still submitted. An extra button leaves for the plain login page.
 */
package com.weldeno.view.login2;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

/**
 * 快速登录：用上次登录的账号进入游戏，或切换到其他账号。
 */
public class FastLogin extends UserLogin {

	public FastLogin(Activity context, final String UserName, String PassWord) {
		super(context, "快速登录", "进入游戏");
		//没有保存密码时不能快速登录，由调用方改为显示登录页
		if (PassWord == null || PassWord.length() == 0)
			throw new IllegalArgumentException("no saved password for " + UserName);
		userName.setText(UserName);
		userName.setEnabled(false);
		passWord.setText(PassWord);
		// GONE only hides the field and keeps its text, so the inherited button still submits the
		// saved password.
		passWord.setVisibility(View.GONE);
		Button other = new Button(context);
		other.setText("切换账号");
		other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Recording the name makes the next UserLogin leave its password blank, so
				// switching cannot silently reuse the saved one.
				cleanPwdUser = UserName;
				new UserLogin(FastLogin.this.context).showDialog();
			}
		});
		layout.addView(other);
	}
}
