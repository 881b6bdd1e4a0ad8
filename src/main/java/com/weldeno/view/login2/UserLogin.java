/*
 * Builds the account and password dialog in code and routes a valid entry to submit, which
 * subclasses override. The public constructor pre-fills it from the most recent user in
 * DBUtilImpl, unless that user is cleanPwdUser. The protected constructor only lays out the
 * widgets.
 */
package com.weldeno.view.login2;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ch.weldeno.biz.control.UserControl;
import com.weldeno.biz.control.UserRegLoginControl;
import com.weldeno.core.DBUtilImpl;
import com.weldeno.entity.UserInfoEntity;

/**
 * 账号登录页面：账号、密码和登录按钮；FastLogin 和 FastRegister 沿用这个页面。
 */
public class UserLogin {
	//切换账号时离开的用户：登录页不再填入他的密码，直到他再次登录
	public static String cleanPwdUser = null;

	protected final Activity context;
	protected final Dialog dialog;
	protected final LinearLayout layout;
	protected final EditText userName;
	protected final EditText passWord;

	public UserLogin(Activity context) {
		this(context, "账号登录", "登录");
		// Reads the database on the calling thread, once per page opened.
		UserInfoEntity user = new DBUtilImpl(context).GetLastLoginUser();
		if (user != null) {
			userName.setText(user.UserName);
			// A null cleanPwdUser never equals a name, so the saved password is filled in.
			if (!user.UserName.equals(cleanPwdUser))
				passWord.setText(user.PassWord);
		}
	}

	protected UserLogin(Activity context, String title, String action) {
		this.context = context;
		dialog = new Dialog(context);
		dialog.setTitle(title);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		userName = new EditText(context);
		userName.setHint("账号");
		passWord = new EditText(context);
		passWord.setHint("密码");
		// TEXT_VARIATION_PASSWORD takes effect only together with TYPE_CLASS_TEXT, so both flags
		// are set.
		passWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button button = new Button(context);
		button.setText(action);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is trimmed but the password is not: "  bob " becomes "bob", while
				// spaces in a password count.
				String name = userName.getText().toString().trim();
				String pwd = passWord.getText().toString();
				if (name.length() == 0 || pwd.length() == 0) {
					Toast.makeText(UserLogin.this.context, "账号和密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// Dismissed before the request, so a second tap cannot send it twice; FastRegister
				// reopens it on failure.
				dialog.dismiss();
				submit(name, pwd);
			}
		});
		layout.addView(userName);
		layout.addView(passWord);
		layout.addView(button);
		dialog.setContentView(layout);
	}

	//登录结果交给 UserRegLoginControl.Show 传入的回调
	protected void submit(String UserName, String PassWord) {
		// Replaces any callback set by CH_Login with the one given to UserRegLoginControl.Show;
		// the empty Sid selects password login.
		UserControl.callBack = UserRegLoginControl.callBack;
		UserControl.Login(UserName, PassWord, "");
	}

	public void showDialog() {
		dialog.show();
	}
}
