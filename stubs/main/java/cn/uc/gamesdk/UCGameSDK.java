// Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service that is not rebuilt here.
// It keeps what the game hands it, signs in with a fresh session id once initialised, and answers
// every payment unpaid unless a test's own call sets paid.
package cn.uc.gamesdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.util.UUID;

public class UCGameSDK {
	public static final int NO_INIT = -10;
	public static final int PAY_UNPAID = -500;
	public static final int EXIT = -702;
	public static final int STAY = -703;

	private static final UCGameSDK sdk = new UCGameSDK();

	public UCOrientation orientation;
	public UCLoginFaceType loginFaceType;
	public GameParamInfo gameParamInfo;
	public String sid;
	public String extendDataType;
	public JSONObject extendData;
	public PaymentInfo payment;
	public boolean paid = false;
	public boolean floatButtonShown = false;
	private UCCallbackListener<String> floatButtonListener;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setLoginUISwitch(UCLoginFaceType loginFaceType) {
		this.loginFaceType = loginFaceType;
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) {
		gameParamInfo = info;
		listener.callback(0, "init ok");
	}

	public void login(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null) throw new UCCallbackListenerNullException("login listener is null");
		if (gameParamInfo == null) {
			listener.callback(NO_INIT, "sdk not initialised");
			return;
		}
		sid = UUID.randomUUID().toString();
		listener.callback(0, "login ok");
	}

	public String getSid() {
		return sid;
	}

	public void submitExtendData(String type, JSONObject data) {
		extendDataType = type;
		extendData = data;
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		if (listener == null) throw new UCCallbackListenerNullException("pay listener is null");
		payment = info;
		if (gameParamInfo == null) listener.callback(NO_INIT, null);
		else if (paid) listener.callback(0, new OrderInfo(UUID.randomUUID().toString(), info.amount, 1, "UC"));
		else listener.callback(PAY_UNPAID, null);
	}

	public void exitSDK(Context context, final UCCallbackListener<String> listener) {
		new AlertDialog.Builder(context).setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(EXIT, "exit");
					}
				})
				.setNegativeButton("Stay", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(STAY, "stay");
					}
				}).show();
	}

	public void createFloatButton(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		if (listener == null) throw new UCCallbackListenerNullException("float button listener is null");
		if (sid == null) throw new UCFloatButtonCreateException("float button before login");
		floatButtonListener = listener;
	}

	public void showFloatButton(Context context, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		if (floatButtonListener == null) throw new UCCallbackListenerNullException("float button not created");
		floatButtonShown = visible;
	}

	public void destoryFloatButton(Context context) {
		floatButtonListener = null;
		floatButtonShown = false;
	}
}
