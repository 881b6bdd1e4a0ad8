/*
 * Plain holder for one logged-in user, plus the server and role the game later enters.
 */
package com.weldeno.entity;

/**
 * 登录用户信息，登录成功后由 UserRegLoginControl.BindUserLoginInfo 保存。
 */
public class UserInfoEntity {
	public long UserID;
	public String UserName;
	public String PassWord;
	public String Token;
	/**
	 * Kept as text; DBUtilImpl sorts on its stored copy to find the last user.
	 */
	public String LoginDate;
	public boolean IsLogin;
	public boolean IsGuest;
	public String QQ;
	public String Email;
	public String Mobile;
	public String RealName;
	public String IDNum;
	public String QuesType;
	public String Money;			//Base64 编码
	public int RoleID;
	public String RoleName;
	public String ServerNo;
	public String ServerName;

	/**
	 * Sets only the identity and login fields; contact, money and role fields start as null or 0
	 * and are filled by assignment.
	 */
	public UserInfoEntity(long UserID, String UserName, String PassWord, String Token, String LoginDate,
			boolean IsLogin, boolean IsGuest) {
		this.UserID = UserID;
		this.UserName = UserName;
		this.PassWord = PassWord;
		this.Token = Token;
		this.LoginDate = LoginDate;
		this.IsLogin = IsLogin;
		this.IsGuest = IsGuest;
	}
}
