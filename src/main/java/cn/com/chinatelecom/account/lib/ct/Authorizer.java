/*
 * Fronts an account service for the caller. Each instance method first checks whether the
 * companion account package is installed. If it is, the method gets an apk-side Authorizer from
 * ApiFactory, gates it with checkVersion and delegates to it; if not, it returns a result code
 * without delegating. eAccountLogin alone has a web fallback: it tries a stored token against a
 * remote HTTPS endpoint, or launches DownloadApkActivity and blocks on a MessageBox until that
 * activity replies. Web-login state is shared across calls through the preferences file opened in
 * the constructor, and exceptions from the delegate are caught and turned into TelecomException
 * flag codes.
 */
package cn.com.chinatelecom.account.lib.ct;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.text.TextUtils;

import cn.com.chinatelecom.account.exception.TelecomAccountException;
import cn.com.chinatelecom.account.lib.apk.AppRegisterResult;
import cn.com.chinatelecom.account.lib.apk.AuthParam;
import cn.com.chinatelecom.account.lib.apk.AuthParamWeb;
import cn.com.chinatelecom.account.lib.apk.AuthResult;
import cn.com.chinatelecom.account.lib.apk.AuthResultWeb;
import cn.com.chinatelecom.account.lib.apk.AuthWebTokenParam;
import cn.com.chinatelecom.account.lib.apk.AuthWebTokenResult;
import cn.com.chinatelecom.account.lib.apk.HttpTransmitData;
import cn.com.chinatelecom.account.lib.apk.SurfingTokenParam;
import cn.com.chinatelecom.account.lib.apk.SurfingTokenResult;
import cn.com.chinatelecom.account.lib.apk.SyncBackupConfigRegisterParam;
import cn.com.chinatelecom.account.lib.apk.SyncBackupStateParam;
import cn.com.chinatelecom.account.lib.apk.TelecomException;
import cn.com.chinatelecom.account.lib.apk.UserInfo;
import cn.com.chinatelecom.account.lib.apk.eAccountSwitchParam;
import cn.com.chinatelecom.account.lib.apk.eAccountSwitchResult;
import cn.com.chinatelecom.account.service.ApiFactory;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Authorizer contains all the methods to get account information and
 * authorize from Telecom
 * 
 */
public class Authorizer {
	/**
	 * Package looked up by checkPackage; each instance method's choice between delegating and
	 * returning a not-found code rests on this lookup.
	 */
	final private String packageName = "cn.com.chinatelecom.account";
	/**
	 * Used for the package lookup, preferences, the ApiFactory and starting the login activity.
	 */
	final private Context mContext;
	/**
	 * Holds PUserID2, WebToken and WebTokenTimestamp; eAccountLogin reads them before trying token
	 * login and overwrites them after a web-touch login on the path without the package.
	 */
	private SharedPreferences sp;
	/**
	 * Returned by isCurrentPhoneNumber when the installed package fails the version check or the
	 * check throws.
	 */
	public static final int ACCOUNT_APK_LOW_VERSION = 4;

	/**
	 * Endpoint that authorizeWebView posts to through executeAuthMethod for stored-token login.
	 */
	private final String AuthWebToken = "https://sersh.passport.189.cn/UDBForAndroidInterFaces/AuthWebToken.aspx";
	
	// 主叫号码与天翼账号是否一致通知标志位
	// 无需提示
	public static final int IS_CURRENT_PHONE_NUMBER = 0;
	// 不能准确判断
	public static final int NOT_ACCURATELY_DETERMINED = 1;
	// SIM卡状态不可用
	public static final int SIM_NOT_READY = 2;
	// 没有当前天翼账号
	public static final int CURRENT_ACCOUNT_NOT_EXIST = 3;
	
	// 主叫号码与天翼账号是否一致标志位判断时SDK版本号
	private static final int IS_CURRENT_PHONE_NUMBER_SDKVERSION = 200;
	// 不通知
	private static final int NO_PROMPT = 0;

	// 通知
	private static final int NOTIFICATION = 1;
	
	// current sdk version.
	private static final int SDKVERSION = 100;

	/**
	 * The constructor of Authorizer
	 * 
	 * @param context
	 *            An Android context used to start an add-on
	 */
	public Authorizer(Context context) {
		mContext = context;
		// Opened once here, so every method on this instance reads and writes the same private
		// token file.
		sp = mContext.getSharedPreferences("saveTokenForCT", Context.MODE_PRIVATE);
	}

	/**
	 * Check if the apk installed in the device
	 * 
	 * @param packageName
	 *            The package name of the apk for which this Authorizer need to
	 *            check.
	 * @param ctx
	 *            An Android context which calls the checkpackage method
	 * 
	 * @return True if the apk is found in the device, otherwise False
	 */
	private boolean checkPackage(String packageName, Context ctx) {
		boolean is_app_found = false;
		// A null or empty name skips the lookup and reports not found.
		if (packageName != null && !"".equals(packageName)) {
			try {
				ApplicationInfo info = ctx.getPackageManager()
						.getApplicationInfo(packageName, 0);
				is_app_found = (info != null);
			} catch (PackageManager.NameNotFoundException e) {
				// A missing package raises NameNotFoundException, which is logged and turned into
				// false rather than propagated.
				e.printStackTrace();
				is_app_found = false;
			}
		}
		return is_app_found;
	}

	/**
	 * Starts DownloadApkActivity with the app credentials and any stored token, then blocks the
	 * calling thread in waitForMessage until the activity replies. The preset client-not-found
	 * result is replaced by the reply.
	 */
	private AuthResultWeb WebTouchLogin(AuthParamWeb authparamWeb) {
		AuthResultWeb authresultWeb = new AuthResultWeb();
		authresultWeb.ResultCode = TelecomException.TelecomAPKNotFoundFlag;
		authresultWeb.error_description = "客户端未找到";
		// If any of the three credential fields is empty, a parameter-error result is returned
		// without starting the activity.
		if (TextUtils.isEmpty(authparamWeb.appDeviceNo)
				|| TextUtils.isEmpty(authparamWeb.appTimeStamp)
				|| TextUtils.isEmpty(authparamWeb.appAuthenticator)) {
			authresultWeb.ResultCode = TelecomException.TelecomParamErrorFlag;
			authresultWeb.error_description = "参数错误";
			return authresultWeb;
		}
		try {
			MessageBox box = new MessageBox();
			Intent i = new Intent();
			i.setClass(mContext, DownloadApkActivity.class);
			i.putExtra("app_id", authparamWeb.appDeviceNo);
			i.putExtra("Timestamp", authparamWeb.appTimeStamp);
			i.putExtra("Authenticator", authparamWeb.appAuthenticator);
			i.putExtra("PUserID2", authparamWeb.PUserID2);
			i.putExtra("WebToken", authparamWeb.WebToken);
			i.putExtra("WebTokenTimestamp", authparamWeb.WebTokenTimestamp);
			// The activity gets this messenger so it can post its AuthResultWeb back as
			// Message.obj.
			i.putExtra("InstallResult", box.getMessenger());
			// Starting an activity from a context that may not be an Activity requires NEW_TASK on
			// Android.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(i);
			Message msg = box.waitForMessage();
			// A reply whose obj is not an AuthResultWeb throws ClassCastException, which the catch
			// below reports as an undefined error.
			authresultWeb = (AuthResultWeb) msg.obj;
			// Whatever backup registration flag the reply carried is replaced by -1.
			authresultWeb.SyncBackupRegFlag = -1;
		} catch (Exception e) {
			e.printStackTrace();
			authresultWeb.ResultCode = TelecomException.TelecomUndefinedExceptionFlag;
			authresultWeb.error_description = "未知错误";
		}
		return authresultWeb;
	}

	/**
	 * Validates the three credential fields, then picks a path. With the package installed, it
	 * delegates to the apk Authorizer; when WebLoginSupport is set and the delegate reports an
	 * undefined or account error, it retries through web-touch login. Without the package, it
	 * needs a network, tries stored-token login, then falls back to web-touch login and persists
	 * the tokens it gets back.
	 */
	public AuthResult eAccountLogin(AuthParam authparam)
			throws TelecomAccountException {

		boolean is_apk = checkPackage(packageName, mContext);
		AuthResult authresult = new AuthResult();
		AuthResultWeb authresultWeb = new AuthResultWeb();

		// A null or incomplete parameter is rejected before any path is chosen, so no activity or
		// request starts.
		if (authparam == null) {
			authresult.result = TelecomException.TelecomParamErrorFlag;
			authresult.errorDescription = "参数错误";
			return authresult;
		}
		if (TextUtils.isEmpty(authparam.appAuthenticator)
				|| TextUtils.isEmpty(authparam.appDeviceNo)
				|| TextUtils.isEmpty(authparam.appTimeStamp)) {
			authresult.result = TelecomException.TelecomParamErrorFlag;
			authresult.errorDescription = "参数错误";
			return authresult;
		}
		AuthParamWeb authParamWeb = new AuthParamWeb();
		authParamWeb.appAuthenticator = authparam.appAuthenticator;
		authParamWeb.appDeviceNo = authparam.appDeviceNo;
		authParamWeb.appTimeStamp = authparam.appTimeStamp;
		authParamWeb.RequestType = "01";
		// These come from an earlier web-touch login and are null on first use.
		authParamWeb.PUserID2 = sp.getString("PUserID2", null);
		authParamWeb.WebToken = sp.getString("WebToken", null);
		authParamWeb.WebTokenTimestamp = sp.getString("WebTokenTimestamp", null);

		if (!is_apk) {
			// Checked only on the path without the package, because both web routes there need the
			// network.
			if (!isNetworkAvailable(mContext)) {
				authresult.result = TelecomException.TelecomNetworkExceptionFlag;
				authresult.errorDescription = "网络错误";
				return authresult;
			}
			if(authparam.WebLoginSupport){
				// Token login is tried only when all three stored values are non-empty; otherwise
				// control goes straight to web-touch login.
				if(authParamWeb!=null
						&&!TextUtils.isEmpty(authParamWeb.WebToken)&&!TextUtils.isEmpty(authParamWeb.WebTokenTimestamp)
						&&!TextUtils.isEmpty(authParamWeb.PUserID2)){
					AuthWebTokenParam authWebTokenParam = new AuthWebTokenParam();
					authWebTokenParam.appAuthenticator = authParamWeb.appAuthenticator;
					authWebTokenParam.appDeviceNo = authParamWeb.appDeviceNo;
					authWebTokenParam.appTimeStamp = authParamWeb.appTimeStamp;
					authWebTokenParam.RequestType = authParamWeb.RequestType;
					authWebTokenParam.PUserID2 = authParamWeb.PUserID2;
					authWebTokenParam.WebToken = authParamWeb.WebToken;
					authWebTokenParam.WebTokenTimestamp = authParamWeb.WebTokenTimestamp;
					// getIpAddress may return null when no non-loopback address exists.
					authWebTokenParam.IPAddress = getIpAddress();
					AuthWebTokenResult authWebTokenResult =  authorizeWebView(authWebTokenParam);
					// Code 0 returns the token result, -1 becomes a network error, and 2 returns
					// the server result unless Error is "1007". For example, code 2 with Error
					// "1007", or any other code, falls through to web-touch login below.
					if(authWebTokenResult!=null&&authWebTokenResult.ResultCode==0){
						authresult = webTokenCTAuthResult(authWebTokenResult);
						return authresult;
					}else if(authWebTokenResult!=null&&-1==authWebTokenResult.ResultCode){
						authresult.result = TelecomException.TelecomNetworkExceptionFlag;
						authresult.errorDescription = "网络错误";
						return authresult;
					}else if(authWebTokenResult!=null&&2==authWebTokenResult.ResultCode
							&&!"1007".equals(authWebTokenResult.Error)){
						authresult = webTokenCTAuthResult(authWebTokenResult);
						return authresult;
					}
				}
				authresultWeb =  WebTouchLogin(authParamWeb);
				// The values in the returned result overwrite the stored ones whatever its
				// ResultCode, so the next call's token login uses them; each value is committed
				// separately.
				sp.edit().putString("WebToken", authresultWeb.WebToken).commit();
				sp.edit().putString("WebTokenTimestamp", authresultWeb.WebTokenTimestamp).commit();
				sp.edit().putString("PUserID2", authresultWeb.PUserID2).commit();
				authresult = webCTAuthResult(authresultWeb);
			}else{
				// Without the package and without WebLoginSupport there is no other route, so the
				// client-not-found code is returned.
				authresult.result = TelecomException.TelecomAPKNotFoundFlag;
				authresult.errorDescription = "客户端未找到";
			}
		} else {
			// The same lookup and version gate as the other delegating methods follows.
			ApiFactory factory = new ApiFactory(mContext);
			cn.com.chinatelecom.account.lib.apk.Authorizer apkAuthorizer = factory
					.getImpl(cn.com.chinatelecom.account.lib.apk.Authorizer.class);
			boolean IsHigh = true;
			try {
				// Only an explicit false from checkVersion blocks delegation; a check that throws
				// leaves IsHigh true, so the call is attempted anyway.
				if (!apkAuthorizer.checkVersion(SDKVERSION, 1)) {
					IsHigh = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				IsHigh = true;
			}

			if (!IsHigh) {
				authresult.result = TelecomException.TelecomCheckVersionFlag;
				authresult.errorDescription = "APK版本较低";
			} else {
				try {
					authresult = apkAuthorizer.eAccountLogin(authparam);
					// The web fallback on this installed path does not store the returned tokens,
					// unlike the branch without the package.
					if((TelecomException.TelecomUndefinedExceptionFlag==authresult.result||
							TelecomException.TelecomAccountErrorFlag==authresult.result)&&authparam.WebLoginSupport){
						authresultWeb =  WebTouchLogin(authParamWeb);
						authresult = webCTAuthResult(authresultWeb);
					}
				} catch (Exception e) {
					e.printStackTrace();
					authresult.result = TelecomException.TelecomUndefinedExceptionFlag;
					authresult.errorDescription = "未知错误";
				}
			}
		}
		return authresult;
	}

	/**
	 * Walks interfaces and their addresses in the order the platform enumerates them and returns
	 * the first non-loopback host address, which may be IPv4 or IPv6. Returns null when there is
	 * none or when enumeration throws SocketException.
	 */
	public static String getIpAddress() {
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Copies a web-touch reply into the AuthResult shape that the installed path returns, nesting
	 * the account fields in a new UserInfo.
	 */
	private AuthResult webCTAuthResult(AuthResultWeb authResultWeb) {
		AuthResult result = new AuthResult();
		result.result = authResultWeb.ResultCode;
		result.errorDescription = authResultWeb.error_description;
		result.surfingToken = authResultWeb.SurfingToken;
		result.sfTimeStamp = authResultWeb.sfTimeStamp;
		UserInfo userInfo = new UserInfo();
		userInfo.pUserID = authResultWeb.PUserID;
		userInfo.userID = authResultWeb.UserID;
		userInfo.alias = authResultWeb.Alias;
		userInfo.userIDType = authResultWeb.UserIDType;
		userInfo.userIDStatus = authResultWeb.UserIDStatus;
		userInfo.pStatus = authResultWeb.PStatus;
		result.accountInfo = userInfo;
		result.SyncBackupRegFlag = authResultWeb.SyncBackupRegFlag;
		return result;
	}
	
	/**
	 * Same mapping for a token-login reply; ErrorDescription takes the place of error_description,
	 * and the other fields line up with webCTAuthResult.
	 */
	private AuthResult webTokenCTAuthResult(AuthWebTokenResult authWebTokenResult) {
		AuthResult result = new AuthResult();
		result.result = authWebTokenResult.ResultCode;
		result.errorDescription = authWebTokenResult.ErrorDescription;
		UserInfo userInfo = new UserInfo();
		userInfo.pUserID = authWebTokenResult.PUserID;
		userInfo.userID = authWebTokenResult.UserID;
		userInfo.alias = authWebTokenResult.Alias;
		userInfo.userIDType = authWebTokenResult.UserIDType;
		userInfo.userIDStatus = authWebTokenResult.UserIDStatus;
		userInfo.pStatus = authWebTokenResult.PStatus;
		result.accountInfo = userInfo;
		result.surfingToken = authWebTokenResult.SurfingToken;
		result.sfTimeStamp = authWebTokenResult.sfTimeStamp;
		result.SyncBackupRegFlag = authWebTokenResult.SyncBackupRegFlag;
		return result;
	}

	private AuthWebTokenResult authorizeWebView(AuthWebTokenParam authWebTokenParam) {
		AuthWebTokenResult authWebTokenResult = new AuthWebTokenResult();
		// executeAuthMethod returns null only when building its own error object fails, so most
		// failures arrive here as JSON and go through parse.
		JSONObject retJsonObject = executeAuthMethod(AuthWebToken, authWebTokenParam);
		if (retJsonObject != null) {
			authWebTokenResult.parse(retJsonObject);
		} else {
			// A null reply becomes an undefined error, which eAccountLogin then treats as a reason
			// to fall through to web-touch login.
			authWebTokenResult.ResultCode = TelecomException.TelecomUndefinedExceptionFlag;
			authWebTokenResult.ErrorDescription = "未知错误";
		}
		return authWebTokenResult;
	}

	/**
	 * Posts the list from preparePostList to methodName, which is used as the URL, and returns the
	 * JSON reply. A null param, a null list or a null reply each become an error object with
	 * Result and ErrorDescription keys instead of null; a null reply, for example, yields Result
	 * TelecomNetworkExceptionFlag.
	 */
	protected JSONObject executeAuthMethod(String methodName, AuthWebTokenParam param) {
		JSONObject resultJsonObject = null;
		if (param == null) {
			resultJsonObject = setErrReturnJsonObject(TelecomException.TelecomParamErrorFlag,
					"参数错误");
			return resultJsonObject;
		}
		HttpTransmitData htd = new HttpTransmitData();
		htd.setUrl(methodName);

		List<NameValuePair> paramlist = param.preparePostList();
		if (paramlist == null) {
			resultJsonObject = setErrReturnJsonObject(TelecomException.TelecomParamErrorFlag,
					"参数错误");
			return resultJsonObject;
		}
		// This call runs on the caller's thread, so eAccountLogin blocks for the network round
		// trip as well.
		resultJsonObject = htd.doPost_SendList_returnJsonObject(paramlist);
		if (resultJsonObject == null) {
			resultJsonObject = setErrReturnJsonObject(
					TelecomException.TelecomNetworkExceptionFlag, "网络错误");
		}
		return resultJsonObject;
	}

	/**
	 * Builds the same two-key error shape used above; returns null if a put throws JSONException.
	 */
	protected JSONObject setErrReturnJsonObject(int resultCode,
			String resultMessage) {
		JSONObject retObj = new JSONObject();
		try {
			retObj.put("Result", resultCode);
			retObj.put("ErrorDescription", resultMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			retObj = null;
		}
		return retObj;
	}

	/***
	 * 检查网络是否可用
	 * 
	 * @return true 可用 false 不可用
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		// Only the active network counts; no active network, or one that is not connected, yields
		// false.
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 获取Surfing令牌值
	public SurfingTokenResult getSurfingToken(SurfingTokenParam stparam)
			throws TelecomAccountException {

		// Unlike eAccountLogin, results here carry only a code, and there is no web fallback: a
		// missing package returns TelecomAPKNotFoundFlag.
		boolean is_apk = checkPackage(packageName, mContext);
		SurfingTokenResult Surfingresult = new SurfingTokenResult();
		if (stparam == null) {
			Surfingresult.result = TelecomException.TelecomParamErrorFlag;
			return Surfingresult;
		}
		// Only appDeviceNo is required on this call.
		if (TextUtils.isEmpty(stparam.appDeviceNo)) {
			Surfingresult.result = TelecomException.TelecomParamErrorFlag;
			return Surfingresult;
		}
		if (!is_apk) {
			Surfingresult.result = TelecomException.TelecomAPKNotFoundFlag;
			return Surfingresult;
		}
		ApiFactory factory = new ApiFactory(mContext);
		cn.com.chinatelecom.account.lib.apk.Authorizer apkAuthorizer = factory
				.getImpl(cn.com.chinatelecom.account.lib.apk.Authorizer.class);
		boolean IsHigh = true;
		// A throwing version check counts as passing, as in eAccountLogin.
		try {
			if (!apkAuthorizer.checkVersion(SDKVERSION, 1)) {
				IsHigh = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			IsHigh = true;
		}

		if (!IsHigh) {
			Surfingresult.result = TelecomException.TelecomCheckVersionFlag;
		} else {
			try {
				// On an exception the code is set on the result object created at the start.
				Surfingresult = apkAuthorizer.getSurfingToken(stparam);
			} catch (Exception e) {
				e.printStackTrace();
				Surfingresult.result = TelecomException.TelecomUndefinedExceptionFlag;
			}
		}

		return Surfingresult;
	}

	/**
	 * Passes rparam to the apk side without validating it; only a missing package or a false
	 * version check stops delegation.
	 */
	public AppRegisterResult SyncBackupConfigRegsiter(
			SyncBackupConfigRegisterParam rparam)
			throws TelecomAccountException {

		boolean is_apk = checkPackage(packageName, mContext);
		AppRegisterResult appRegisterResult = new AppRegisterResult();
		if (!is_apk) {
			appRegisterResult.result = TelecomException.TelecomAPKNotFoundFlag;
			return appRegisterResult;
		}
		ApiFactory factory = new ApiFactory(mContext);
		cn.com.chinatelecom.account.lib.apk.Authorizer apkAuthorizer = factory
				.getImpl(cn.com.chinatelecom.account.lib.apk.Authorizer.class);
		boolean IsHigh = true;
		// A check that throws still lets delegation proceed.
		try {
			if (!apkAuthorizer.checkVersion(SDKVERSION, 1)) {
				IsHigh = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			IsHigh = true;
		}

		if (!IsHigh) {
			appRegisterResult.result = TelecomException.TelecomCheckVersionFlag;
		} else {
			try {
				appRegisterResult = apkAuthorizer
						.SyncBackupConfigRegsiter(rparam);
			} catch (Exception e) {
				e.printStackTrace();
				appRegisterResult.result = TelecomException.TelecomUndefinedExceptionFlag;
			}
		}
		return appRegisterResult;
	}

	/**
	 * Has no return value, so a missing package, a false version check and a delegate exception
	 * all end without a signal to the caller; exceptions are only logged.
	 */
	public void SyncBackupStateNotify(SyncBackupStateParam mSyncBackupStateParam) throws TelecomAccountException {
		boolean is_apk = checkPackage(packageName, mContext);
		SurfingTokenResult Surfingresult = new SurfingTokenResult();
		if (!is_apk) {
			Surfingresult.result = TelecomException.TelecomAPKNotFoundFlag;
			return;
		}
		ApiFactory factory = new ApiFactory(mContext);
		cn.com.chinatelecom.account.lib.apk.Authorizer apkAuthorizer = factory
				.getImpl(cn.com.chinatelecom.account.lib.apk.Authorizer.class);
		boolean IsHigh = true;
		try {
			if (!apkAuthorizer.checkVersion(SDKVERSION, 1)) {
				IsHigh = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			IsHigh = true;
		}

		if (!IsHigh) {
			Surfingresult.result = TelecomException.TelecomCheckVersionFlag;
		} else {
			try {
				apkAuthorizer.SyncBackupStateNotify(mSyncBackupStateParam);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Validates like eAccountLogin but has no web fallback; a missing package returns the
	 * client-not-found code.
	 */
	public eAccountSwitchResult eAccountSwitch(eAccountSwitchParam mEAccountSwitchParam) throws TelecomAccountException {
		boolean is_apk = checkPackage(packageName, mContext);
		eAccountSwitchResult result = new eAccountSwitchResult();
		if (mEAccountSwitchParam == null) {
			result.result = TelecomException.TelecomParamErrorFlag;
			result.errorDescription = "参数错误";
			return result;
		}
		// Parameters are checked before the package result is used, so a bad parameter reports a
		// parameter error even when the package is absent.
		if (TextUtils.isEmpty(mEAccountSwitchParam.appAuthenticator)
				|| TextUtils.isEmpty(mEAccountSwitchParam.appDeviceNo)
				|| TextUtils.isEmpty(mEAccountSwitchParam.appTimeStamp)) {
			result.result = TelecomException.TelecomParamErrorFlag;
			result.errorDescription = "参数错误";
			return result;
		}
		if (!is_apk) {
			result.result = TelecomException.TelecomAPKNotFoundFlag;
			result.errorDescription = "客户端未找到";
		} else {
			ApiFactory factory = new ApiFactory(mContext);
			cn.com.chinatelecom.account.lib.apk.Authorizer apkAuthorizer = factory
					.getImpl(cn.com.chinatelecom.account.lib.apk.Authorizer.class);
			boolean IsHigh = true;
			// A throwing version check again counts as passing.
			try {
				if (!apkAuthorizer.checkVersion(SDKVERSION, 1)) {
					IsHigh = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				IsHigh = true;
			}

			if (!IsHigh) {
				result.result = TelecomException.TelecomCheckVersionFlag;
				result.errorDescription = "APK版本较低";
			} else {
				try {
					// The delegate's result object replaces the local one; codes set below apply
					// only when the call throws.
					result = apkAuthorizer.eAccountSwitch(mEAccountSwitchParam);
				} catch (Exception e) {
					e.printStackTrace();
					result.result = TelecomException.TelecomUndefinedExceptionFlag;
					result.errorDescription = "未知错误";
				}
			}
		}
		return result;
	}

	/**
	 * 查询主叫号码与天翼账号是否一致方法
	 * @return 0 无需提示
	 * @return 1 不能准确判断
	 * @return 2 SIM卡状态不可用
	 * @return 3 没有当前天翼账号
	 * @return 4 客户端版本较低
	 */
	public int isCurrentPhoneNumber() {
		// Uses a stricter version than the other methods and the opposite failure rule: a check
		// that throws counts as a low version here. A missing package returns
		// TelecomAPKNotFoundFlag instead of one of the codes listed above.
		boolean is_apk = checkPackage(packageName, mContext);
		int retCode = NO_PROMPT;
		// 判断当前客户端是否安装
		if (!is_apk) {
			// 没有安装
			retCode = TelecomException.TelecomAPKNotFoundFlag;
		} else {
			// 安装了客户端
			ApiFactory factory = new ApiFactory(mContext);
			// The implementation is obtained only after the package is found to be installed.
			cn.com.chinatelecom.account.lib.apk.Authorizer apkAuthorizer = factory
					.getImpl(cn.com.chinatelecom.account.lib.apk.Authorizer.class);
			// Starts false, so a throwing check falls to the low-version branch.
			boolean isNewVersion = false;
			try {
				// 客户端版本判断
				isNewVersion = apkAuthorizer.checkVersion(IS_CURRENT_PHONE_NUMBER_SDKVERSION, 0);
			} catch (Exception e) {
				e.printStackTrace();
				isNewVersion = false;
			}
			if (isNewVersion) {
				// 是高版本
				try {
					// The delegate's code is returned as-is; an exception becomes the
					// undefined-error code.
					retCode = apkAuthorizer.isCurrentPhoneNumber();
				} catch (Exception e) {
					e.printStackTrace();
					retCode = TelecomException.TelecomUndefinedExceptionFlag;
				}
			} else {
				// 是低版本
				retCode = ACCOUNT_APK_LOW_VERSION;
			}
		}
		return retCode;
	}
}
