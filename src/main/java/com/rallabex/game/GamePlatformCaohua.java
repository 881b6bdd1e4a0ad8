/*
 * Drives WELDENOInstace for login, logout, payment, role entry, level-up and UID binding, turning
 * the '|'-separated strings queued by GamePlatform into typed arguments. Init must receive the
 * Activity, which it casts and hands to CH_SDKInit after loading a GameInfoEntity config. Login
 * success goes back to native code through NativeFunc.nativeOnLoginResult.
 */
package com.rallabex.game;

import android.app.Activity;
import android.content.Context;

import com.ch.weldeno.callback.UserLoginCallBack;
import com.ch.weldeno.core.WELDENOInstace;
import com.ch.weldeno.entity.GameInfoEntity;

/**
 * Singleton wrapper around WELDENOInstace, called from GamePlatform's handler.
 */
public class GamePlatformCaohua {
	private static GamePlatformCaohua m_instance = null;
	private Context m_Context = null;
	private Activity m_Activity = null;
	private boolean m_InitSucc = false;
	private boolean m_Logined = false;
	private String m_strUID;
	public static  GamePlatformCaohua getInstance()
	{
		if(m_instance == null)
			m_instance = new GamePlatformCaohua();
		return m_instance;
	}
	public void Init(Context ctx) { 
		m_Context = ctx;
		// Throws ClassCastException if ctx is not an Activity; Client passes itself.
		m_Activity = (Activity)ctx;
		InitCaohuaSdk();
	
	}

	private void InitCaohuaSdk() {
		try {
			
			GameInfoEntity gEntity = new GameInfoEntity();
			gEntity.GMName = "\u94bb\u77f3";
			gEntity.GName = "\u4e1c\u4eac\u98df\u5c38\u9b3c";
			gEntity.isLandScape = true;
			// The config is loaded before CH_SDKInit, and an exception from either is only
			// printed, so Init still returns normally.
			WELDENOInstace.CH_LoadConfig(gEntity);
			WELDENOInstace.isDebug = true;
			WELDENOInstace.CH_SDKInit(m_Activity);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void Release()
	{
		
	}
	
	protected void doSdkLogin() {
		
		
		PublicFunc.Log("LoginType:" + GamePlatform.getInstance().getLoginType(), "~~~~~~");
		WELDENOInstace.CH_Login(new UserLoginCallBack() {
			
			@Override
		public void Success(long DeviceID, String DeviceNo, String PUserID, String UserName,
					int SourceID, String Token) {
			PublicFunc.Log("Login Success,DeviceID:"+DeviceID+" DeviceNo:"+DeviceNo+" PUserID:"+PUserID, " Enter Game!");
				
		

				String strExtraInfo = String.valueOf(DeviceID) + "\u222E" + DeviceNo + "\u222E" + UserName + "\u222E"+ String.valueOf(SourceID);

				
				PublicFunc.Log("strExtraInfo:" + strExtraInfo, "..success");
				// Only the success path reaches native code, always with result 0.
				NativeFunc.nativeOnLoginResult(Token, PUserID, strExtraInfo, 0); 
			}
			
			// SwitchUser and Logout are empty, so nothing is reported to native code from them.
			@Override
			public void SwitchUser(long UserID, String UserName) {
			}
			
			@Override
			public void Logout(long UserID, String UserName) {
			}
		
		});

	}

	protected void doSdkLogoutAccount() {

		WELDENOInstace.CH_UserLogout();
	}

	/**
	 * Switching accounts is a plain logout.
	 */
	protected void doSdkSwitchAccount() 
	{
		doSdkLogoutAccount();
	}
	
	
	
	protected void doSdkPay(String strPayInfo) {
		PublicFunc.Log("strPayInfo:strPayInfo","..Success");

		// Needs at least six fields, for example "A1|s2|3|600|60|Gems" gives productId 3, money
		// 600 and coin 60. Missing fields throw ArrayIndexOutOfBoundsException and non-numeric
		// ones NumberFormatException, and no caller here catches either. CH_PayAction takes the
		// product name before money and coin.
		String[] strArray = strPayInfo.split("\\|");	
		String strOrderId = strArray[0];
		String strServerId = strArray[1];
		int nProductId = Integer.valueOf(strArray[2]);
		int nTrueMoney = Integer.valueOf(strArray[3]);
		int nCoin = Integer.valueOf(strArray[4]);
		String strProductName = strArray[5];	

		PublicFunc.Log("strOrderId:"+strOrderId +"strServerId:" + strServerId + "nProductId:" +nTrueMoney + "nCoin:" + nCoin + "strProductName:" + strProductName,"Success!");
		WELDENOInstace.CH_PayAction(strOrderId, strServerId, nProductId,strProductName, nTrueMoney, nCoin);
	}
	
	protected void doSdkEnterGame(String strPlayerInfo) {

		// Role id and level must parse as integers.
		String[] strArray = strPlayerInfo.split("\\|");	
		String strServerId = strArray[0];
		String strServerName = strArray[1];
		int nRoleId = Integer.valueOf(strArray[2]);
		String strRoleName = strArray[3];
		int nLevel = Integer.valueOf(strArray[4]);
		WELDENOInstace.CH_EnterGame(strServerId, strServerName, nRoleId, strRoleName, nLevel);
		PublicFunc.Log("strServerId:"+strServerId+"strServerName:"+strServerName+"nRoleId:"+nRoleId+"strRoleName:"+strRoleName+"nLevel:"+nLevel,"Success!");

	}
	
	protected void doSdkPlayerLevelUp(String strLevel) {

		int nLevel = Integer.valueOf(strLevel);
		WELDENOInstace.CH_UserUpLevel(nLevel);
	}
	protected void doUserInfoBind(String strUID) {
		// Stored only for the log line below.
		m_strUID = strUID;
		PublicFunc.Log("doUserInfoBind" + m_strUID, "!!!!!!") ;
		WELDENOInstace.CH_UserInfoBind(strUID);
	}
}
