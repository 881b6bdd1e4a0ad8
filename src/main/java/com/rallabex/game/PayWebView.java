/*
 * Activity that shows a payment page in a full-screen WebView loaded from the "url" extra and
 * reports cancellation to native code. PublicFunc.isPaying is true from onCreate until
 * removeWebView finishes the activity. Spinner and close requests go through a Handler made in
 * onCreate, so WebView and JavaScript callbacks can post them. The page closes through
 * android.js() or window.close, and the back key asks for confirmation first.
 */
package com.rallabex.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ch.weldeno.djssg.uc.R;

public class PayWebView extends Activity {
	WebView m_webView = null;
	FrameLayout m_webLayout = null;
	private static final int HANDLER_REMOVE_CHARGE_WEBVIEW = 1;
	private static final int HANDLER_SHOW_LOADINGVIEW = 2;
	private Handler m_pHandler = null;
	/**
	 * Static, so it outlives the activity; each onCreate replaces it with a dialog bound to the
	 * new activity.
	 */
	private static ProgressDialog mSpinner = null;
	/**
	 * Whether mSpinner is showing; showLoading reads it to choose between showing and hiding.
	 */
	private static boolean m_bShowLoading = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PublicFunc.isPaying = true;
        // Dismisses the loading dialog that GamePlatform showed before starting this activity.
        PublicFunc.getInstance().showDial(false, "");    
        m_webLayout = new FrameLayout(this);
        addContentView(m_webLayout,new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

        mSpinner = new ProgressDialog(this); 
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");		
		// The handler must exist before showLoadingMsg posts to it; it is created on the UI
		// thread, so its messages run there.
		setSDKHandler();
		showLoadingMsg(true);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		openWebview(url);
       
    }
    public void removeWebviewMsg()
    {    	
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle(); 
		b.putInt("msgId",HANDLER_REMOVE_CHARGE_WEBVIEW);
		msg.setData(b);
		m_pHandler.sendMessage(msg); 
    }
    
    public void showLoadingMsg(boolean bShow) {
    	Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle(); 
		b.putInt("msgId", HANDLER_SHOW_LOADINGVIEW);
		b.putBoolean("type", bShow);
		msg.setData(b);
		m_pHandler.sendMessage(msg);
	}
    
	@SuppressLint("HandlerLeak")
	public void setSDKHandler() {
		m_pHandler = new Handler() {
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message m) {
				int msg = m.getData().getInt("msgId");
				switch (msg) {
				case HANDLER_REMOVE_CHARGE_WEBVIEW: {
					
					removeWebView();
					break;
				}
				case HANDLER_SHOW_LOADINGVIEW: {
					boolean type = m.getData().getBoolean("type");				
					showLoading(type);
					break;
				}
				}
			}
		};
	}
	
	
    
    public void openWebview(String strUrl) {
    	final String strUrlString = strUrl;

		// onCreate already runs on the UI thread, so runOnUiThread executes this immediately.
		runOnUiThread(new Runnable() {
			@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
			@Override
			public void run() {
				m_webView = new WebView(PayWebView.this);
				m_webView.getSettings().setJavaScriptEnabled(true);
				m_webView.getSettings().setSupportZoom(false);	
				m_webView.getSettings().setBuiltInZoomControls(false);	
				m_webView.loadUrl(strUrlString);
				m_webView.requestFocus();	
				// JS bridge: the page calls android.js() to close the payment view
				m_webView.addJavascriptInterface(new Object(){					
					// Any call reports PAY_CANCEL and closes the page, whatever the action. Closing goes
					// through the handler because JavaScript interface methods run off the UI
					// thread.
					@JavascriptInterface
					public void js(String action) {
						NativeFunc.nativeOnPayResult(PublicFunc.PAY_CANCEL);
						removeWebviewMsg();
					}
				}, "android");		
				
				//重载WebViewClient，必须
				m_webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Keeps every navigation inside this WebView and turns the spinner on;
						// onPageFinished turns it off.
						showLoadingMsg(true);	
						view.loadUrl(url);
						return true;						
					}
					
					@Override
					public void onPageFinished(WebView view, String url) {
						showLoadingMsg(false);
					}
					
					@Override
					public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
						 // Cancelling stops loading any page with a certificate error.
						 handler.cancel() ;  
					 } 
					

				});
				
				m_webView.setWebChromeClient(new WebChromeClient() {
					
					@Override
					 public void onCloseWindow(WebView window) {
						// window.close from the page closes the activity without reporting any pay
						// result.
						removeWebviewMsg();
					}
					
				});	
				
				m_webLayout.addView(m_webView);				
			}	
		});
		
		
    	
    }
    
    public void removeWebView()
    {	
		// The spinner is dismissed before finish so it is not left attached to the closing window.
		if (mSpinner != null){
			mSpinner.dismiss();
		}
		finish();
		// finish() only schedules the close, so the flag is cleared in this same call.
		PublicFunc.isPaying = false;

    }
    
    public void showLoading(boolean show) {
		// A show request while already showing falls to the else branch and hides the spinner. For
		// example, two redirects before onPageFinished leave it hidden. A hide while not showing
		// does nothing.
		if (show && !m_bShowLoading) {
			mSpinner.show();
			m_bShowLoading = true;
		} else if (mSpinner != null && m_bShowLoading) {
			mSpinner.hide();
			m_bShowLoading = false;
		}
	}
    /**
     * OK reports PAY_CANCEL to native and closes the page. Cancel only dismisses the dialog and keeps the
     * page open.
     */
    public void AlertDialog() {
		new AlertDialog.Builder(this)
				.setMessage(getString( R.string.AlertMsg))
				.setPositiveButton(getString(R.string.AlertOk),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								NativeFunc.nativeOnPayResult(PublicFunc.PAY_CANCEL);
								removeWebView();
							}
						})
				.setNegativeButton(getString(R.string.AlertCancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).show();
	}
    
    
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {

		boolean bResult = false;
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
				// Back never navigates WebView history; it shows the confirmation dialog and
				// consumes the key.
				AlertDialog();
				bResult = true;
		} else {
			bResult = super.onKeyDown(keyCoder, event);
		}
		return bResult;
	}
}
