/*
 * Runs a login flow in a full-screen web view and hands the outcome back to the caller through a
 * Messenger. onCreate builds the authorization URL from URL-encoded intent extras, loads it, and
 * registers callbacks on the view. A redirect carrying the result becomes an AuthResultWeb sent as
 * a Message, and a page load error becomes a network-failure result. Leaving the screen any other
 * way is reported from onPause as a cancel. The web view's willComeBack flag is the shared state
 * that tells onPause whether a pause was expected.
 */
package cn.com.chinatelecom.account.lib.ct;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import cn.com.chinatelecom.account.lib.apk.AuthResultWeb;
import cn.com.chinatelecom.account.lib.apk.TelecomException;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class DownloadApkActivity extends Activity  {
	OAuthWebView webview =null;
	AlertDialog alert = null;
	private File file = null;
	private int SUCCESS=1;
	private String OAUTH_URL=null;
	protected void onCreate(final Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The app_id, Timestamp and Authenticator extras are encoded below without an emptiness
		// check, so they must be present, because URLEncoder.encode throws on null; the three
		// later extras are optional and become empty strings when missing or empty.
		String APP_ID=getIntent().getStringExtra("app_id");
		String RESPONSE_TYPE="01";

		String Timestamp=getIntent().getStringExtra("Timestamp");
		String Authenticator=getIntent().getStringExtra("Authenticator");
		String PUserID2=getIntent().getStringExtra("PUserID2");
		String WebToken=getIntent().getStringExtra("WebToken");
		String WebTokenTimestamp=getIntent().getStringExtra("WebTokenTimestamp");

		APP_ID=URLEncoder.encode(APP_ID);
		RESPONSE_TYPE=URLEncoder.encode(RESPONSE_TYPE);
		Timestamp=URLEncoder.encode(Timestamp);
		Authenticator=URLEncoder.encode(Authenticator);
		if(TextUtils.isEmpty(PUserID2)){
			PUserID2="";
		}else{
			PUserID2=URLEncoder.encode(PUserID2);
		}

		if(TextUtils.isEmpty(WebToken)){
			WebToken="";
		}else{
			WebToken=URLEncoder.encode(WebToken);
		}
		if(TextUtils.isEmpty(WebTokenTimestamp)){
			WebTokenTimestamp="";
		}else{
			WebTokenTimestamp=URLEncoder.encode(WebTokenTimestamp);
		}
		// Every value is already URL-encoded, so the query can be joined by plain concatenation; a
		// missing optional value still appears as an empty parameter such as PUserID2=.
		OAUTH_URL = authUrlHeaderString+"?AppID="+
				APP_ID +"&RequestType="+RESPONSE_TYPE+"&Timestamp="+Timestamp+"&Authenticator="+Authenticator+
				"&PUserID2="+PUserID2+"&WebToken="+WebToken+"&WebTokenTimestamp="+WebTokenTimestamp;
				
		// Window features must be requested before setContentView, which is why this runs ahead of
		// building the layout; the indeterminate progress bar it enables is toggled by the page
		// start and finish callbacks.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		RelativeLayout mainLayout = new RelativeLayout(this);
		
		webview = new OAuthWebView(this);
		webview.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT
				, ViewGroup.LayoutParams.FILL_PARENT));
		webview.setVisibility(View.INVISIBLE);
		
		mainLayout.addView(webview);
		// The redirect URL must be set before showWebDig loads anything, because the view compares
		// every navigated URL against it.
		webview.setRedirectUrl(REDIRECT_URI);
		setContentView(mainLayout);
		
		showWebDig();

		webview.setOnOAuthAction(new OAuthWebView.OnOAuthAction() {

			@Override
			public void onFinishLoadPage(String url) {
				setProgressBarIndeterminateVisibility(false);
			}

			@Override
			public void onStartLoadPage(String url) {
				setProgressBarIndeterminateVisibility(true);
			}

			@Override
			public void onSuccess(Bundle values) {
				AuthResultWeb ar=new AuthResultWeb();
				Message result=Message.obtain();
				// The Messenger supplied by the caller; when it is absent the result is still
				// built but never delivered.
				Messenger mes=getIntent().getParcelableExtra("InstallResult");
				try {
					
					// A missing or non-numeric ResultCode makes parseInt throw, which lands in the
					// catch below and turns the whole reply into an account-error result with what
					// set to -1.
					ar.ResultCode=Integer.parseInt(values.getString("ResultCode"));
					if(ar.ResultCode==0){
						// Each field first takes the raw value, which may be null or empty, and is
						// then replaced further down by its URL-decoded form when non-empty; for
						// example a raw Alias of a%20b ends as "a b". PUserID2, WebToken and
						// WebTokenTimestamp are set only through the decoded path.
						ar.SurfingToken=values.getString("SurfingToken");
						ar.sfTimeStamp=values.getString("sfTimeStamp");
						ar.PUserID=values.getString("PUserID");
						ar.UserID=values.getString("UserID");
						ar.Alias=values.getString("Alias");
						ar.UserIDType=values.getString("UserIDType");
						ar.UserIDStatus=values.getString("UserIDStatus");
						ar.ProvinceNo=values.getString("ProvinceNo");
						ar.PStatus=values.getString("PStatus");
						ar.error=values.getString("error");
						ar.error_description="成功";
						ar.AccessToken=values.getString("AccessToken");
						ar.ATExpires_in=values.getString("ATExpires_in");
						ar.RefreshToken=values.getString("RefreshToken");
						if (!TextUtils.isEmpty(values.getString("SurfingToken"))) {
							ar.SurfingToken = URLDecoder.decode(values.getString("SurfingToken"));
						}
						if (!TextUtils.isEmpty(values.getString("sfTimeStamp"))) {
							ar.sfTimeStamp = URLDecoder.decode(values.getString("sfTimeStamp"));
						}
						if (!TextUtils.isEmpty(values.getString("PUserID"))) {
							ar.PUserID = URLDecoder.decode(values.getString("PUserID"));
						}
						if (!TextUtils.isEmpty(values.getString("UserID"))) {
							ar.UserID = URLDecoder.decode(values.getString("UserID"));
						}
						if (!TextUtils.isEmpty(values.getString("Alias"))) {
							ar.Alias = URLDecoder.decode(values.getString("Alias"));
						}
						if (!TextUtils.isEmpty(values.getString("UserIDType"))) {
							ar.UserIDType = URLDecoder.decode(values.getString("UserIDType"));
						}
						if (!TextUtils.isEmpty(values.getString("UserIDStatus"))) {
							ar.UserIDStatus = URLDecoder.decode(values.getString("UserIDStatus"));
						}
						if (!TextUtils.isEmpty(values.getString("ProvinceNo"))) {
							ar.ProvinceNo = URLDecoder.decode(values.getString("ProvinceNo"));
						}
						if (!TextUtils.isEmpty(values.getString("PStatus"))) {
							ar.PStatus = URLDecoder.decode(values.getString("PStatus"));
						}
						if (!TextUtils.isEmpty(values.getString("error"))) {
							ar.error = URLDecoder.decode(values.getString("error"));
						}
						ar.error_description ="成功";
						if (!TextUtils.isEmpty(values.getString("AccessToken"))) {
							ar.AccessToken = URLDecoder.decode(values.getString("AccessToken"));
						}
						if (!TextUtils.isEmpty(values.getString("ATExpires_in"))) {
							ar.ATExpires_in = URLDecoder.decode(values.getString("ATExpires_in"));
						}
						if (!TextUtils.isEmpty(values.getString("RefreshToken"))) {
							ar.RefreshToken = URLDecoder.decode(values.getString("RefreshToken"));
						}
						if (!TextUtils.isEmpty(values.getString("PUserID2"))) {
							ar.PUserID2 = URLDecoder.decode(values.getString("PUserID2"));
						}
						if (!TextUtils.isEmpty(values.getString("WebToken"))) {
							ar.WebToken = URLDecoder.decode(values.getString("WebToken"));
						}
						if (!TextUtils.isEmpty(values.getString("WebTokenTimestamp"))) {
							ar.WebTokenTimestamp = URLDecoder.decode(values.getString("WebTokenTimestamp"));
						}
					}else{
						// For a non-zero code only the error description is carried over, decoded
						// when present; every other field keeps its default.
						if(!TextUtils.isEmpty(values.getString("error_description"))){
							ar.error_description=URLDecoder.decode(values.getString("error_description"));
						}
					}
					result.what=0;
				} catch (Exception e) {
					e.printStackTrace();
					result.what=-1;
					ar.ResultCode=TelecomException.TelecomAccountErrorFlag;
					ar.error_description="帐号错误";
				}
				result.obj=ar;
				if(mes!=null){
				try {
					mes.send(result);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				}
				// Marks the pause that finish causes as expected, so onPause does not send a
				// second, cancel result after this one.
				webview.willComeBack=true;
				finish();
			}

			@Override
			public void onFail() {
				AuthResultWeb ar=new AuthResultWeb();
				Message result=Message.obtain();
				Messenger mes=getIntent().getParcelableExtra("InstallResult");
				
					
					// A page load error is always reported as a network failure, whatever error
					// code the view received.
					result.what=-1;
					ar.ResultCode=TelecomException.TelecomNetworkExceptionFlag;
					ar.error_description="网络错误";
					result.obj=ar;
					if(mes!=null){
					try {
						mes.send(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					}
					webview.willComeBack=true;
				finish();
			}
		});
		
		super.onCreate(savedInstanceState);
	}

	

	protected File downLoadFile(String httpUrl) {

		return file;
	}

	/**
	 * Hands the file to whichever activity views the package-archive MIME type, starting it in a
	 * new task.
	 */
	private void openFile(File file) {

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		startActivity(intent);

	}

	private void tryInstall(String url) {
		file = downLoadFile(url);
		if (file != null) {
			openFile(file);
		}

	}

	/**
	 * Shows the hidden web view and starts loading the authorization URL; it always returns 0.
	 */
	private int showWebDig() {
		webview.setVisibility(View.VISIBLE);
		webview.loadOauthUrl(OAUTH_URL);
		return 0;
	}
	@Override
	protected void onPause() {
		
		// Any pause not flagged beforehand by the view or by a success or failure callback is
		// treated as the user abandoning the login, so a cancel result is sent and the activity
		// finishes.
		if(!webview.willComeBack){
			AuthResultWeb ar=new AuthResultWeb();
			Message result=Message.obtain();
			Messenger mes=getIntent().getParcelableExtra("InstallResult");
			ar.ResultCode=TelecomException.TelecomAbortExceptionFlag;
			ar.error_description="用户取消";
			result.obj=ar;
			if(mes!=null){
				try {
					mes.send(result);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			finish();
		}
		// Cleared on every pause, so after returning from an external activity the next unexpected
		// pause counts as a cancel again.
		webview.willComeBack=false;
		super.onPause();
	}
	@Override
	public void onBackPressed() {
		// indexOf yields -1 for a missing marker, so with neither page shown the sum is -2 and
		// back reloads the start URL instead of closing. With authorize.aspx at index 40 and no
		// authSmart.aspx the sum is 39, so back closes the screen, which onPause then reports as a
		// cancel.
		if(webview!=null&&webview.getUrl()!=null){
			int token=webview.getUrl().indexOf("authSmart.aspx");
			int brower=webview.getUrl().indexOf("authorize.aspx");
			if(token+brower>=0){
				finish();
			}else{
				webview.loadUrl(OAUTH_URL);
			}
		}else{
			finish();
		}
	}


	final private String authUrlHeaderString = "https://passport.wap.189.cn/MOauth/yd2/authorize.aspx";
	final private String REDIRECT_URI = "http://passport.wap.189.cn/MOauth/yd2/result.aspx";

}
