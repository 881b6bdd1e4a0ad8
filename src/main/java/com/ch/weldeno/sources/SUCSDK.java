/*
 * Adapts the UC game SDK to the BCHAnySDK lifecycle hooks, and reads its context, user and game
 * data from the static fields of WELDENOInstace. sdkInit configures the shared UCGameSDK instance
 * from manifest metadata and the orientation flag. Login, pay and the float-button calls all go
 * through that same instance, and most of them are posted to the UI thread of
 * WELDENOInstace.Context. A status of -10 from the login or pay callbacks runs sdkInit again, so
 * initialisation can be retried after startup. A successful login hands the SDK session id to
 * UserControl.Login and then creates and shows the float button.
 */
package com.ch.weldeno.sources;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.ch.weldeno.biz.control.UserControl;
import com.ch.weldeno.core.WELDENOInstace;
import com.ch.weldeno.core.LoadConfigImpl;

import org.json.JSONObject;

/*
 * UC SDK
 */
public class SUCSDK extends BCHAnySDK
{
	//游戏SDK中支付结果的监听器
	public UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>(){
        @Override
        public void callback(int statusCode , OrderInfo orderInfo)
        {
        	// -10: SDK未初始化，重新初始化
        	if(statusCode==-10){
        		
            	// Status -10 means the SDK was not initialised, according to the existing comment.
            	// Re-running sdkInit prepares later calls, but this payment is not retried.
            	sdkInit();
            }
            // Only a successful status with a non-null order is printed. Every other status is
            // ignored here.
            if(statusCode == 0 && orderInfo != null){
                String orderId = orderInfo.getOrderId();
                float orderAmount = orderInfo.getOrderAmount();
                int payWay = orderInfo.getPayWay();
                String payWayName = orderInfo.getPayWayName();
                System.out.print(orderId+","+orderAmount+","+payWay+","+payWayName);
           }
        }
    };
	//SDK初始化
	@Override
	public void sdkInit() {
		  try 
	        {   
	            // 创建游戏业务参数对象并填入相应参数
	            GameParamInfo gpi = new GameParamInfo();
	            // Integer.valueOf throws NumberFormatException if either metadata value is missing
	            // or not numeric. The catch below then swallows it, so initSDK is never reached
	            // and the SDK stays uninitialised.
	            int CpID =Integer.valueOf(LoadConfigImpl.getMetaData("UC_CpID"));
				int GameID =Integer.valueOf(LoadConfigImpl.getMetaData("UC_GameID"));
	            gpi.setCpId(CpID);       //平台方给出的CP标识
	            gpi.setGameId(GameID);  //平台方给出的游戏ID标识

	            // 创建特性开关对象
	            FeatureSwitch fs = new FeatureSwitch(
	                    /* 切换账号按钮开/关= */  true,
	                    /* 充值记录按钮开/关 = */ false
	            );
	            gpi.setFeatureSwitch(fs);


				// Orientation and login UI mode are set on the shared SDK instance before initSDK
				// runs. The landscape choice comes from the shared gEntity.isLandScape flag.
				if(WELDENOInstace.gEntity.isLandScape){
					// 设置sdk启动时展现的是横、竖屏账号登录界面
					UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
				}
				else{
					UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);

				}

	            UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
	            //初始化游戏SDK
	            UCGameSDK.defaultSDK().initSDK(WELDENOInstace.Context, UCLogLevel.ERROR,false, gpi,new UCCallbackListener<String>(){
	                

	                @Override
	                public void callback(int code, String msg) {
	                    // The init result is not stored, and success (0) and failure codes both
	                    // fall through. Callers therefore learn of a failed init only through
	                    // later -10 responses.
	                    switch(code){
	                    case 0:
	                        //初始化SDK成功,
	                        //即可开始调用登录.
	                        break;

	                    default:
	                        break;
	                    }

	                }
	            });

	        } catch (Exception e) 
	        {   
	            e.printStackTrace();
	        } 
		
	}

	//SDK登录
	@Override
	public void sdkLogin() {
		// The login call and its callback run on the UI thread, so sdkLogin returns before login
		// completes.
		Runnable login = new Runnable() {

			@Override
			public void run() {

				try {

					UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {

							if (code == 0) { // 登录成功
								// The SDK session id is the only credential handed to
								// UserControl.Login; the user name and password are empty strings.
								String sid = UCGameSDK.defaultSDK().getSid();
								UserControl.Login("", "", sid);
								//创建并显示悬浮button
								ucSdkCreateFloatButton();
								// Create and show are posted as separate tasks to the same
								// UI-thread queue, so creation runs first.
								ucSdkShowFloatButton();
							}
							// After re-initialising, login is not repeated; sdkLogin must be
							// called again.
							if(code == -10) {
								sdkInit();
							}
						}
					};
					//调用游戏SDK中登录的方法
					UCGameSDK.defaultSDK().login(WELDENOInstace.Context, loginCallbackListener);
				} catch (UCCallbackListenerNullException e) {

					e.printStackTrace();
				}
			}
		};
		WELDENOInstace.Context.runOnUiThread(login);
	}

	//进入游戏
	@Override
	public void sdkEnterGame(int Level) {
		  // 上传游戏中的扩展数据
        try 
        {   
            // Role id, name and zone come from the shared uEntity, while the level comes from the
            // caller.
            JSONObject jsonExData = new JSONObject();
         
            jsonExData.put("roleId", WELDENOInstace.uEntity.RoleID);
            jsonExData.put("roleName",  WELDENOInstace.uEntity.RoleName);
            jsonExData.put("roleLevel", Level);
            jsonExData.put("zoneId",  WELDENOInstace.uEntity.ServerNo);
            jsonExData.put("zoneName", WELDENOInstace.uEntity.ServerName);
            System.out.println("______________________________zoneName:"+ WELDENOInstace.uEntity.ServerName);

            // "loginGameRole":角色登录时(选服进入游戏)调用
            UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
            // This log line runs only if submitExtendData returns normally. Any exception,
            // including a JSONException from put, is dropped silently.
            Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
        } 
        catch (Exception e)
        {
        }
	}

	//角色升级
	@Override
	public void sdkUpLevel(int Level) {
	
		
	}


	//支付
	@Override
	public void sdkPay(String OutPayNo, int ProductID, String ProductName, int Money, int GMoney) {
		PaymentInfo pInfo = new PaymentInfo();
        // 游戏为其游戏自定义信息字段起的名称
        pInfo.setCustomInfo("callback");
        // Server id is always 0, and Money is passed through as the amount without conversion.
        // OutPayNo links the SDK order back to the game's own order.
        pInfo.setServerId(0); //游戏对应服的ID标识;Integer类型
        pInfo.setRoleId(String.valueOf(WELDENOInstace.uEntity.RoleID));//角色ID
        pInfo.setRoleName(WELDENOInstace.uEntity.RoleName); //角色名称
        pInfo.setTransactionNumCP(OutPayNo); //CP订单号
        // The notify address is built from sEntity.GameID, so sEntity must be filled in before
        // sdkPay is called.
        pInfo.setNotifyUrl("http://api.pay.sdkvendor.example/API/uc_"+WELDENOInstace.sEntity.GameID+ ".aspx");
        pInfo.setAmount(Money); // 单位：元
        
        try 
        {
            
            // The result arrives later through payResultListener. If pay throws the null-listener
            // exception, it is ignored and no callback follows.
            UCGameSDK.defaultSDK().pay(WELDENOInstace.Context,
                                    pInfo,
                                    payResultListener);
        } catch (UCCallbackListenerNullException e) 
        {
           
        }
	}

	//注销游戏账号
	@Override
	public void sdkLogout() {
		  UCGameSDK.defaultSDK().exitSDK(WELDENOInstace.Context,

		            new UCCallbackListener<String>() {

		                @Override

		                public void callback(int code, String arg1) {

		                    // -703 (cancel) leaves the game running. -702 notifies the registered
		                    // logout callback with the current user and then ends the process. Any
		                    // other code is ignored.
		                    if (-703 == code) {

		                       //取消退出

		                    } else if (-702 == code) {

		                    	//退出游戏
		                    	if(UserControl.callBack != null)
		                    	{
		                    		// Exceptions from the logout callback are swallowed, so
		                    		// System.exit is still reached.
		                    		try {
										UserControl.callBack.Logout(WELDENOInstace.uEntity.UserID, WELDENOInstace.uEntity.UserName);
									} catch (Exception e) {
									} 
		                    	}

		                        System.exit(0);

		                    }

		                }
		            }) ;
		
	}

	//暂停
	@Override
	public void sdkPause() {
		
		// The pause, stop and resume hooks only print a line and do not touch the UC SDK.
		System.out.println("NEW SDK Pause");
		
	}

	//停止
	@Override
	public void sdkStop() {
		System.out.println("NEW SDK Stop");
		
	}

	//启动
	@Override
	public void sdkResume() {
		System.out.println("NEW SDK Resume@\ufffd?");
		
	}

	//销毁SDK
	@Override
	public void sdkDestroy() {
		ucSdkDestoryFloatButton();
	}
	
	/**
	 * The float-button callback only logs its status and data. Creation errors are printed, and no
	 * button is created.
	 */
	public void ucSdkCreateFloatButton(){
		Runnable createFloatButton = new Runnable() {
	         
            @Override
            public void run() {
                // 创建浮动按钮
                try {
                    UCGameSDK.defaultSDK().createFloatButton(
                    		WELDENOInstace.Context,
                            new UCCallbackListener<String>() {
                                @Override
                                public void callback(int statuscode, String data) {
                                    Log.d("SelectServerActivity" + "`floatButton Callback", "statusCode == " + statuscode + "  data == " + data);
                                }
                            });
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                } catch (UCFloatButtonCreateException e) {
                    e.printStackTrace();
                }
            }
        };
        WELDENOInstace.Context.runOnUiThread(createFloatButton);
    }
    
    public void ucSdkShowFloatButton(){
    	 Runnable showFloatButton = new Runnable() {
 	         
	            @Override
	            public void run() {
	                // 显示浮动按钮
	                try {
	                	UCGameSDK.defaultSDK().showFloatButton(WELDENOInstace.Context, 100, 50, true);
	                   
	                } catch (UCCallbackListenerNullException e) {
	                    e.printStackTrace();
	                }
	            }
	        };
	        WELDENOInstace.Context.runOnUiThread(showFloatButton);
    }
    
    /**
     * Destruction is posted to the UI thread like creation, so it runs after any create or show
     * task already queued.
     */
    public void ucSdkDestoryFloatButton(){
    	Runnable destroyFloatButton = new Runnable() {
   	         
	            @Override
	            public void run() {
	                // 销毁浮动按钮
	                UCGameSDK.defaultSDK().destoryFloatButton(WELDENOInstace.Context);
	            }
	        };
	        WELDENOInstace.Context.runOnUiThread(destroyFloatButton);
    	
    }

}
