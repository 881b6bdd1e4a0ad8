/*
 * Runs the SDK start-up sequence: device registration, a version check, the splash dialog, the
 * game notice and the login lock. Init fills WELDENOInstace.sEntity and shows the dialog. It then
 * either reuses a stored device id and checks for a newer version, or registers with the server.
 * Each path ends in one of three ways: an upgrade that sets LockLogin, a bind dialog, or
 * FlashHide, which closes the dialog after a countdown. The dialog, timer, seconds and LockLogin
 * are static and shared by every call.
 */
package com.weldeno.biz.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.weldeno.biz.http.SDKHttpBiz;
import com.weldeno.callback.HttpDataCallBack;
import com.ch.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.core.DBUtilImpl;
import com.weldeno.core.HttpUntilImpl;
import com.ch.weldeno.core.LoadConfigImpl;
import com.weldeno.core.UpgradeUtil;
import com.weldeno.entity.SDKInfoEntity;
import com.weldeno.view.common.InitView;
import com.weldeno.view.common.NoticePanel;
import com.weldeno.view.login2.FastRegister;

import java.util.Timer;
import java.util.TimerTask;

public class SDKControl {
	private static final String BASE_URL = "http://api.sdkvendor.example/";
	private static final String UPGRADE_URL = BASE_URL+"V/";
	private static final String UPGRADE_DOWNL_URL = BASE_URL+"Down/";
	private static final String GAMENOTICE_URL = BASE_URL+"Post/";
	  
	public static final String Version = "2.3.1";
    /**
     * Set to true whenever an upgrade is started. UserRegLoginControl.Show then calls Init again
     * instead of showing the login screen.
     */
    public static boolean LockLogin = false;			//True表示登录是加锁的，不能重复登录
    /**
     * Cleared only after a non-empty notice has been shown, so the notice appears at most once per
     * process.
     */
    private static boolean isShowNotice = true;

	private static InitView dialog;
	private static int seconds = 0;
	private static Timer timer;

	/**
	 * sEntity is created and the configuration is loaded before the dialog and the network calls,
	 * because both paths below read sEntity.
	 */
	public static void Init() {
			System.out.println("GameSDK V"+Version+" Power By SdkVendor.Example");
		 	WELDENOInstace.sEntity = new SDKInfoEntity();
		 	//获取设备标识。
		 	WELDENOInstace.sEntity.DeviceNo = CommonUntilImpl.GetDeviceNo();
		 	//加载全局配置
		 	LoadConfigImpl.Init();
		 	dialog = new InitView(WELDENOInstace.Context);
		 	dialog.showDialog();

		 	DBUtilImpl db = new DBUtilImpl(WELDENOInstace.Context);
		 	final long deviceId = db.findDeviceId();
		 	// A positive stored id skips registration. A -1 result makes the server's id be
		 	// inserted; any other non-positive result makes it be updated.
		 	if (deviceId > 0) {
		 		System.out.println("数据库获取DeviceId");
		 		WELDENOInstace.sEntity.DeviceID = deviceId;
		 		WELDENOInstace.sEntity.IsInit = true;
                upgrade();
            }else {
            	SDKHttpBiz.InitSDK(new HttpDataCallBack() {
                    @Override
                    public void HttpSuccess(String result) {
                        dialog.dismiss();
                        System.out.println("SDKControl: "+result);
                        // The result has the form status|deviceId|extra. A reply with no '|' after
                        // the first character only dismisses the dialog and leaves IsInit unset.
                        if (result.indexOf('|')  > 0) {

                            String[] ReturnInfo = result.split("\\|");
                            WELDENOInstace.sEntity.DeviceID = Long.valueOf(ReturnInfo[1]);
                            WELDENOInstace.sEntity.IsInit = true;
                            if (deviceId == -1) {
                            	db.inertDeviceId(Long.valueOf(ReturnInfo[1]));
							}else {
								db.updataDeviceId(Long.valueOf(ReturnInfo[1]));
							}

                            // Example: "2|1234|url" stores 1234, starts the upgrade from url and
                            // locks login. "3|1234|567" stores 1234, starts the countdown and
                            // opens the bind dialog for user 567. "1|1234" stores 1234 and unlocks
                            // login.
                            if("2".equals(ReturnInfo[0]) && ReturnInfo.length > 2 && ReturnInfo[2] !=null && ReturnInfo[2].length() >0){
                                GameUpgrade(ReturnInfo[2]);
                                LockLogin = true;
                            }else{
                                FlashHide();

                                if(ReturnInfo[0].equals("3") && ReturnInfo.length > 2 && ReturnInfo[2].length() > 0){
                                    OLDUserBind(Long.valueOf(ReturnInfo[2]));
                                }
                                else{
                                    LockLogin = false;
                                }
                            }

                        }
                    }

                    @Override
                    public void HttpFail(int ErrCode) {
                    	CommonControl.ServerTranError(ErrCode, WELDENOInstace.Context, false);
                    }
                });
			}
	}

    //显示更新页面
    private static void GameUpgrade(String DownLoadUrl) {
    	//游戏更新
    	UpgradeUtil upgradeUtil = new UpgradeUtil(WELDENOInstace.Context, DownLoadUrl);
    	upgradeUtil.start();
    }
    
  //显示公告页面
    public static void GameNoticeShow(String content, Activity context, int Type) {  	
    	//公告展示
    	NoticePanel noticePanel = new NoticePanel(context, content, Type);
    	noticePanel.showNotice();
    }

    private static void OLDUserBind(long UserID) {
        //显示绑定页面
        FastRegister fastRegister = new FastRegister(WELDENOInstace.Context, UserID);
        fastRegister.showDialog();
    }

    public static void Close() {
    }
    
    //升级
	private static void upgrade() {
        // The server returns a plain version number. Example: "2.5" compared with a local 2.3
        // starts an upgrade from a download address built from AppID, AppUserID and AppSourceID,
        // and locks login.
        HttpUntilImpl.getStringFromUrl(UPGRADE_URL+WELDENOInstace.sEntity.AppID+".html",
                new HttpDataCallBack() {
                    @Override
                    public void HttpSuccess(String _result) {
                        try {
                            float versionNew = Float.valueOf(_result);
                            if(versionNew > WELDENOInstace.sEntity.Version)
                            {
                                String downAddress = UPGRADE_DOWNL_URL +
                                        WELDENOInstace.sEntity.AppID +
                                        "/"+
                                        WELDENOInstace.sEntity.AppUserID +
                                        "/"+
                                        WELDENOInstace.sEntity.AppSourceID+
                                        ".html";

                                GameUpgrade(downAddress);
                                LockLogin = true;
                            }else{
                                //关闭对话框
                                FlashHide();
                            }

                        } catch (Exception e) {
                            // A body that does not parse as a float still closes the dialog, so
                            // start-up carries on without an upgrade.
                            e.printStackTrace();
                            FlashHide();
                        }
                    }

                    @Override
                    public void HttpFail(int ErrCode) {
                    	CommonControl.ServerTranError(ErrCode, WELDENOInstace.Context, false);
                    }
                });

    }

	//游戏公告
	public static void gameNotice(){
		// An empty or null body leaves isShowNotice true, so the next call requests the notice
		// again.
		if (isShowNotice) {
			 HttpUntilImpl.getStringFromUrl
			 (GAMENOTICE_URL+WELDENOInstace.sEntity.AppID+".html",
					 new HttpDataCallBack() {
						  	@Override
		                    public void HttpSuccess(String _result) {	
						  		if (_result != null && _result.length() > 0) {
						  			isShowNotice = false;
						  			GameNoticeShow(_result, WELDENOInstace.Context, 0);	
								}	
		                    }

		               @Override
		                    public void HttpFail(int ErrCode) {
		                        
		                    	CommonControl.ServerTranError(ErrCode, WELDENOInstace.Context, false);
		                    }
		           }); 
		}
		
	}

	// 倒计时结束时关闭对话框并停止计时
	private static Handler handler = new Handler(){
		// Only message 0 does anything. It closes the dialog and cancels the timer, and nulls the
		// timer so it is not cancelled twice.
		@Override 
		public void handleMessage(Message msg) { 
			if (msg.what == 0) { 
				dialog.dismiss();
				if (timer != null) {
					timer.cancel(); 
                    timer = null;
				}
				
			} 
		} 
	};
	 
	/**
	 * The timer fires at once and then every second, sending 3, 2, 1 and 0. The dialog closes on
	 * 0, about three seconds after the call.
	 */
	public static void FlashHide() {
		 seconds = 3; 
	        timer = new Timer(); 
	        timer.schedule(new TimerTask() { 
	            
	            @Override
	            public void run() { 
	                handler.sendEmptyMessage(seconds--); 
	            } 
	        }, 0, 1000);		
	}

}
