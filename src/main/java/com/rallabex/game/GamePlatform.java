package com.rallabex.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class GamePlatform{
	
	/**
	 * Created lazily by getInstance and shared by Client and GamePlatformCaohua.
	 */
	private  static GamePlatform mInstance = null;
	private Context mCtx = null;
	private PackageInfo packageInfo = null;
	/**
	 * These defaults stay in place if the package lookup in Init throws NameNotFoundException.
	 */
	private String m_strAppName = "appName";
	private Handler m_pHandler = null;
	private String m_strVersionName = "versionName";
	private int m_nVersionCode = 0;
	/**
	 * Replaced in Init by the CH_SourceID integer from manifest metadata.
	 */
	private int m_nPartnerId = 1;
	/**
	 * Set from the string passed to doSdkLoginMsg; GamePlatformCaohua.doSdkLogin reads it for
	 * logging.
	 */
	private int m_nLoginType = 0;
	/**
	 * Message ids 0 to 10 go under the key "msgId" in each Bundle and are switched on in
	 * setSDKHandler, so the values must stay distinct.
	 */
	private static final int HANDLER_OPEN_WEB_PAGE = 0;
	private static final int HANDLER_DO_SDK_PAY = 1;
	private static final int HANDLER_DO_SDK_LOGIN = 2;
	private static final int HANDLER_DO_SDK_LOGOUT = 3;
	private static final int HANDLER_DO_SDK_SWITCHACCOUNT = 4;
	private static final int HANDLER_DO_SDK_OPEN_GAMECENTER = 5;
	private static final int HANDLER_DO_SDK_OPEN_URL = 6;	
	private static final int HANDLER_DO_SDK_PAY_ANALYSIS = 7;
	private static final int HANDLER_DO_SDK_ENTER_GAME = 8;
	private static final int HANDLER_DO_SDK_PLAYER_LEVELUP = 9;
	private static final int  HANDLER_DO_SDK_SET_UID = 10;
	public static  GamePlatform getInstance()
	{
		if(mInstance == null)
			mInstance = new GamePlatform();
		return mInstance;
	}
	public void Init(Context context)
	{
		mCtx = context;
		try {
			// Flags 0 give only basic package info; the second lookup with GET_META_DATA is needed
			// to read manifest metadata.
			packageInfo = mCtx.getPackageManager().getPackageInfo(mCtx.getPackageName(), 0);
			
			m_strAppName = packageInfo.applicationInfo.loadLabel(mCtx.getPackageManager()).toString();
			m_strVersionName = packageInfo.versionName;
			m_nVersionCode = packageInfo.versionCode;
			
			ApplicationInfo appInfo = mCtx.getPackageManager()
					.getApplicationInfo(mCtx.getPackageName(),
							PackageManager.GET_META_DATA);
			// Read source id of the metadata in
			// AndroidManifest
			 m_nPartnerId = appInfo.metaData.getInt("CH_SourceID");

			PublicFunc.Log("222222get sourceId:" + m_nPartnerId, "..success");
			
			// The same context is passed on, and GamePlatformCaohua casts it to Activity, so Init
			// must receive an activity.
			GamePlatformCaohua.getInstance().Init(context);
		} catch (PackageManager.NameNotFoundException e) {
			// On failure GamePlatformCaohua is left uninitialised, but the handler is still
			// created below.
			e.printStackTrace();
		}
		// Sits outside the try so the do*Msg methods work even when the lookup fails. The new
		// Handler binds to the calling thread's Looper, which here is the UI thread from
		// Client.onCreate.
		setSDKHandler();
		PublicFunc.Log("init finish!!!", "enter Game!!!!");

	}
	public void Release()
	{
		
	}
	public void onPause()
	{
	}
	public void onResume()
	{
	}
	public void onKillProcess()
	{
	}
	public int getPartnerID()
	{
		PublicFunc.Log("getPartnerID m_nPartnerId:" + m_nPartnerId, "..success");
		return m_nPartnerId;
	}	
	public String getAppName() { return m_strAppName; }	
	public String getAppVersionName() { return m_strVersionName; }	
	public int getAppVersionCode() { return m_nVersionCode; }	
	public int getLoginType(){return m_nLoginType;}
	
	public void doOpenWebPageMsg(String strUrl)
	{
		// obtainMessage returns a pooled Message already targeted at this handler; every do*
		// method repeats this pack-and-send pattern.
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle(); 
		b.putInt("msgId",HANDLER_OPEN_WEB_PAGE);
		b.putString("msg_strUrl", strUrl);
		msg.setData(b);
		m_pHandler.sendMessage(msg); 
	}
	
	/**
	 * The handler passes this to GamePlatformCaohua.doSdkPay, which splits it as
	 * orderId|serverId|productId|money|coin|productName.
	 */
	public void doSdkPayMsg(String strPayInfo)
	{
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle(); 
		b.putInt("msgId",HANDLER_DO_SDK_PAY);
		b.putString("msg_strPayInfo", strPayInfo);
		msg.setData(b);
		m_pHandler.sendMessage(msg); 
	}	
	public void doSdkLoginMsg(String strLoginType)
	{
		// Integer.valueOf throws NumberFormatException on a non-numeric type, before any message
		// is sent.
		m_nLoginType =Integer.valueOf(strLoginType);
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle(); 
		b.putInt("msgId",HANDLER_DO_SDK_LOGIN);
		msg.setData(b);
		m_pHandler.sendMessage(msg); 
	}
	public void doSdkLogoutMsg()
	{
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle(); 
		b.putInt("msgId",HANDLER_DO_SDK_LOGOUT);
		msg.setData(b);
		m_pHandler.sendMessage(msg); 
	}	
	
	public void doSdkSwitchAccountMsg()
	{
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle(); 
		b.putInt("msgId",HANDLER_DO_SDK_SWITCHACCOUNT);
		msg.setData(b);
		m_pHandler.sendMessage(msg); 
	}
	
	public void doSdkOpenGameCenterMsg()
	{
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle(); 
		b.putInt("msgId",HANDLER_DO_SDK_OPEN_GAMECENTER);
		msg.setData(b);
		m_pHandler.sendMessage(msg); 
	}
	
	/**
	 * Unlike doOpenWebPageMsg, this opens the URL through an ACTION_VIEW intent, so another app
	 * handles it instead of PayWebView.
	 */
	public void openUrlMsg(String strUrl)
	{
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle(); 
		b.putInt("msgId",HANDLER_DO_SDK_OPEN_URL);
		b.putString("msg_strUrl", strUrl);
		msg.setData(b);
		m_pHandler.sendMessage(msg); 
	}
	
	public void doSdkPayAnalysisMsg(String strPayInfo)
	{
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle(); 
		b.putInt("msgId",HANDLER_DO_SDK_PAY_ANALYSIS);
		b.putString("msg_strPayInfo", strPayInfo);
		msg.setData(b);
		m_pHandler.sendMessage(msg); 
	}	
	
	/**
	 * Expected format is serverId|serverName|roleId|roleName|level, split in
	 * GamePlatformCaohua.doSdkEnterGame.
	 */
	public void doEnterGame(String strPlayerInfo)
	{
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle(); 
		b.putInt("msgId",HANDLER_DO_SDK_ENTER_GAME);
		b.putString("msg_strPlayerInfo", strPlayerInfo);
		msg.setData(b);
		m_pHandler.sendMessage(msg); 
	}
	
	public void doPlayerLevelUp(String strLevel)
	{
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle(); 
		b.putInt("msgId",HANDLER_DO_SDK_PLAYER_LEVELUP);
		b.putString("msg_strLevel", strLevel);
		msg.setData(b);
		m_pHandler.sendMessage(msg); 
	}
	
	public void doSetThirdPartyUID(String strUID)
	{
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle(); 
		b.putInt("msgId",HANDLER_DO_SDK_SET_UID);
		b.putString("msg_strUID", strUID);
		msg.setData(b);
		m_pHandler.sendMessage(msg); 
	}
	@SuppressLint("HandlerLeak")
	public void setSDKHandler() {
		m_pHandler = new Handler() {
			public void handleMessage(Message m) {
				// Bundle.getInt returns 0 when msgId is missing, which selects
				// HANDLER_OPEN_WEB_PAGE.
				int msg = m.getData().getInt("msgId");
				switch (msg) {
					case HANDLER_OPEN_WEB_PAGE:
					{
						String strUrl = m.getData().getString("msg_strUrl");
						// This loading dialog is dismissed by PayWebView.onCreate through
						// showDial(false, "").
						PublicFunc.getInstance().showDial(true, "Loading...");
						doOpenWebPage(strUrl);
						break;
					}
					case HANDLER_DO_SDK_PAY:
					{
						String strPayInfo = m.getData().getString("msg_strPayInfo");
						GamePlatformCaohua.getInstance().doSdkPay(strPayInfo);
						break;
					}
					case HANDLER_DO_SDK_LOGIN:
					{
						GamePlatformCaohua.getInstance().doSdkLogin();
						break;
					}
					case HANDLER_DO_SDK_LOGOUT:
					{
						GamePlatformCaohua.getInstance().doSdkLogoutAccount();
						break;
					}
					case HANDLER_DO_SDK_SWITCHACCOUNT:
					{
						GamePlatformCaohua.getInstance().doSdkSwitchAccount();
						break;
					}
					case HANDLER_DO_SDK_OPEN_URL:
					{
						String info = m.getData().getString("msg_strUrl");
						// No FLAG_ACTIVITY_NEW_TASK is set, so mCtx must be an activity context,
						// as Client passes.
						Intent intent =new Intent();                        
						intent.setAction("android.intent.action.VIEW");    
						Uri url = Uri.parse(info);   
						intent.setData(url); 
						mCtx.startActivity(intent);
						break;
					}
					case HANDLER_DO_SDK_PAY_ANALYSIS:
					{
						String info = m.getData().getString("msg_strPayInfo");
						doSdkPayAnalysis(info);
						break;
					}
					case HANDLER_DO_SDK_ENTER_GAME:
					{
						String strPlayerInfo = m.getData().getString("msg_strPlayerInfo");
						GamePlatformCaohua.getInstance().doSdkEnterGame(strPlayerInfo);
						break;
					}
					case HANDLER_DO_SDK_PLAYER_LEVELUP:
					{
						String strLevel = m.getData().getString("msg_strLevel");
						GamePlatformCaohua.getInstance().doSdkPlayerLevelUp(strLevel);
						break;
					}case HANDLER_DO_SDK_SET_UID :
					{
						String strUID = m.getData().getString("msg_strUID");
						GamePlatformCaohua.getInstance().doUserInfoBind(strUID);
						break;
					}
					// Ids with no case are dropped without effect.
					default:
					 break;
				}
			}
		};
	}
	public void doOpenWebPage(String strUrl)
	{					
		Bundle bundle = new Bundle(); 
		bundle.putString("url", strUrl); 
		// PayWebView reads the address back from the "url" extra in its onCreate.
		Intent it = new Intent(mCtx, PayWebView.class); 
		it.putExtras(bundle);
		startNewActivity(it);
	}
	
	public void startNewActivity(final Intent intent)
	{					
		// Starts the activity on a new thread after a 100 ms sleep; an interrupt only prints the
		// trace, and the activity still starts.
		new Thread(){  
            public void run() {  
            	try {
            		Thread.sleep(100);
            	} catch (InterruptedException e) {
            		e.printStackTrace();
            	}	
            	
            	mCtx.startActivity(intent);   	
                          
            }  
        }.start();
		
	}
	
	public void doSdkPayAnalysis(String strChargeInfo)
	{
		PublicFunc.Log("GamePlatform strChargeInfo", strChargeInfo);
		// split takes a regex, so the pipe is escaped. For "600|60|3" this gives rmbCent 600,
		// amount 60 and channel 3, and the values are only logged. Fewer than three fields throw
		// ArrayIndexOutOfBoundsException.
		String[] strArray = strChargeInfo.split("\\|");
		int nRmbCent = Integer.parseInt(strArray[0]);
		int nAmount = Integer.parseInt(strArray[1]);
		int nChannelID = Integer.parseInt(strArray[2]);
		PublicFunc.Log("GamePlatform strChargeInfo", nRmbCent + "  " + nAmount + "  " + nChannelID);
	}
	
	/**
	 * Returns false, so Client's back key handling uses its own double-press logic.
	 */
	public boolean isSdkProcess_KeyBack()
	{
		return false;
	}
	
}
