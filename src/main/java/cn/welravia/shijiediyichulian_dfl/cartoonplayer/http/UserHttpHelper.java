/*
 * Sends the account-related HTTP requests and reports each outcome to the caller's Handler as a
 * HandlerParamsConfig message code rather than a return value. RequestTokenAndUserInfo first
 * fetches a token and, if the reply is accepted, chains into RequestUserInfo. RequestUserInfo
 * parses the profile into a UserInfoBean and hands it back with the caller's type and set_num. The
 * two Weibo methods query a uid and then a screen name for that uid. When the network check fails,
 * each method shows a warning tip and returns without messaging the handler.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.http;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.welravia.lib.http.NetRequestParams;
import cn.welravia.lib.utils.DateUtils;
import cn.welravia.lib.utils.HandlerUtils;
import cn.welravia.lib.utils.HttpUtils;
import cn.welravia.lib.utils.JsonUtils;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.lib.utils.ToastUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.UserInfoBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.LoadingDialog;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人登录注册请求
 * 
 * 
 */
public class UserHttpHelper {
	public static final String TAG = "UserHttpHelper";

	// 全局dialog
	public static LoadingDialog loadingDialog;
	/**
	 * Gates the verbose Log.i output in the callbacks; the Log.e calls are not gated by it.
	 */
	public static boolean Debug = true; // 是否需要调试
	
	
	/**
	 * Same as the three-argument form with type and set_num both 0.
	 */
	public static void RequestTokenAndUserInfo(final Handler handler) {
		RequestTokenAndUserInfo(handler, 0, 0);
	}
	
	/**
	 * type and set_num are not read here; they are passed through to RequestUserInfo and come back
	 * with its success message.
	 */
	public static void RequestTokenAndUserInfo(final Handler handler, final int type, final int set_num) {

		// 判断网络可用不
		if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
			Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
			return;
		}
		// 判断Token是否有效
		if (!Utils.isVaildAccessToken()) {
			// An invalid access token starts a token request instead and drops this one; nothing
			// here retries it afterwards.
			BusinessHttpHelper.RequestToken(handler);
			return;
		}

		List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
		
		// Parameters must be added before the URL is built, because both the signature and the
		// query are derived from paramsList at that point.
		paramsList.add(new NetRequestParams("timestamp", String.valueOf(DateUtils.getUnixCurrentTime())));	
		String mTokenUrl = Utils.getRequestUrl(Urls.getTokenUrl(), Utils.getSig(Utils.paramsToStr(paramsList, "", false)), paramsList);

		
		// Each request sets its headers just before its get call: this one uses the general header
		// map, while RequestUserInfo uses the access-token map.
		HttpUtils.setHeader(BaseApplication.getInstance().getHttpHeaderMap()); // 把请求的头信息带给服务器
		HttpUtils.get(mTokenUrl,new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Log.e("tag", "tag="+content);
						HandlerUtils.sendMessage(handler,HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL);
						if (Debug) {
							Log.i(TAG, "RequestTokenAndUserInfo error=" + content);
						}
					}

					@Override
					public void onSuccess(String result) {
						// the response carries the token, so its body is not logged
						if(Debug){
							Log.i(TAG, "RequestTokenAndUserInfo result received");
						}
						try {
							Log.i(TAG, "RequestTokenAndUserInfo jsonData received");
							JSONObject jsonData = null;
							// A body that is not JSON sends the token-fail message and leaves
							// jsonData null, so the branch below is skipped.
							try {
								jsonData = new JSONObject(result);
							} catch (Exception e) {
								HandlerUtils.sendMessage(handler,HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL);
							}
							if (jsonData != null) {
								// A missing res_code counts as success; only a present, non-"0"
								// code, string or number, stops the chain.
								if (jsonData.has("res_code") && !"0".equals(jsonData.getString("res_code"))) {
									HandlerUtils.sendMessage(handler,HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL);
								} else {
								
									// The token is read from the raw reply string through
									// JsonUtils, and the cast expects its value to be a string.
									String jsonValue = (String) JsonUtils.getJsonValue(result, "token");
								
									// Chains straight into the profile request, which repeats the
									// network and access-token checks before sending.
									RequestUserInfo(handler,jsonValue,type,set_num);
								}
							} 
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}
	
		
	

	/**
	 * Public so it can also be called directly with a token the caller already holds; results come
	 * back only through handler messages.
	 */
	public static void RequestUserInfo(final Handler handler, String token,final int type,final int set_num) {

		// 判断网络可用不
		if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
			Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
			return;
		}
		// 判断Token是否有效
		if (!Utils.isVaildAccessToken()) {
			BusinessHttpHelper.RequestToken(handler);
			return;
		}
		List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
		paramsList.add(new NetRequestParams("token", token));
		// ticket is sent empty, but it is still part of the signed string and the query.
		paramsList.add(new NetRequestParams("ticket", ""));

		String mUserInfoUrl = Utils.getRequestUrl(Urls.getUserInfoUrl(), Utils.getSig(Utils.paramsToStr(paramsList, "", false)), paramsList);
		// The same list feeds both the signed URL and the RequestParams given to the get call.
		RequestParams params = HttpUtils.setRequestParams(paramsList);
		
		HttpUtils.setHeader(BaseApplication.getInstance().getAccessTokenHttpHeaderMap());
		HttpUtils.get(mUserInfoUrl,params,new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						HandlerUtils.sendMessage(handler,HandlerParamsConfig.HANDLER_REQUEST_USERINFO_FAIL);
						if (Debug) {
							Log.i(TAG, "RequestUserInfo=" + content);
						}
					}

					@Override
					public void onStart() {

						super.onStart();
					}
					@Override
					public void onSuccess(String result) {
						
						if(Debug){
							Log.i(TAG, "RequestUserInfo result=" + result);
						}
						UserInfoBean mUserInfoBean = null;
						try {
							// Parse exceptions are only printed and leave mUserInfoBean null.
							mUserInfoBean = (UserInfoBean) JsonUtils.parseJson2Object(result, new TypeToken<UserInfoBean>(){}.getType());
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.i("tag", "mUserInfoBean  result接口="+mUserInfoBean);
						// A reply that parses to null or not at all is reported as failure (message
						// 9), the same as a network error.
						if(mUserInfoBean!=null){
							// The success code travels with type, set_num and the parsed bean.
							HandlerUtils.sendMessage(handler,HandlerParamsConfig.HANDLER_REQUEST_USERINFO_SUCCESS,type,set_num,mUserInfoBean);
						}else{

							HandlerUtils.sendMessage(handler,HandlerParamsConfig.HANDLER_REQUEST_USERINFO_FAIL);
						}
					}
				});
		

	}
	
	   
     /**
     * 请求新浪微博的用户ID
     */
	public static void RequestSinaUid(final Handler handler,String accessToken) {
		if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
			Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
			return;
		}

		// The base URL can be overridden through the weibo.api system property; the access token
		// goes into the query string.
		String mUidUrl = System.getProperty("weibo.api", "https://api.weibo.com") + "/2/account/get_uid.json?access_token="+accessToken;

		HttpUtils.get(mUidUrl,new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String result) {
						try {
							if (Debug) {
								Log.i(TAG, "RequestSinaUid result=" + result);
							}
							// A body that is not JSON throws here; the catch below only prints it,
							// so in that case the handler gets no message and no toast is shown.
							JSONObject jsonData = new JSONObject(result);
							
							if (jsonData != null) {
								if (!jsonData.has("uid")) {
									HandlerUtils.sendMessage(handler,HandlerParamsConfig.HANDLER_RESPONE_SINAUID_FAIL);
								} else {
									
									// The cast expects getJsonValue to yield a Double for the
									// numeric uid; convertScienceNum formats it as a string, which
									// is sent as the success message's object.
									Double uid= (Double) JsonUtils.getJsonValue(result, "uid");
								     String s = Utils.convertScienceNum(uid);
								     Log.e("tag", "result = "+s);
									HandlerUtils.sendMessage(handler,HandlerParamsConfig.HANDLER_RESPONE_SINAUID_SUCCESS,s);

								}
							} else {
								ToastUtils.show(BaseApplication.getInstance(), "请求RequestSinaUid数据失败！", Toast.LENGTH_SHORT);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A request failure both messages the handler and shows a toast.
						HandlerUtils.sendMessage(handler,HandlerParamsConfig.HANDLER_RESPONE_SINAUID_FAIL);
						ToastUtils.show(BaseApplication.getInstance(), "请求RequestSinaUid数据失败！", Toast.LENGTH_SHORT);
						if (Debug) {
							Log.i(TAG, "RequestSinaUid=" + content);
						}
					}
					
				});

	}
	
	
	/**
     * 请求新浪微博的用户名称
     */
	public static void RequestSinaScreenName(final Handler handler,String accessToken,String uid) {
		// Only the network is checked here; the Weibo calls rely on the caller's accessToken, not
		// the app's access token.
		if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
			Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
			return;
		}

		
		// uid is expected as a string, such as the one RequestSinaUid's success message carries.
		String mScreenNameUrl = System.getProperty("weibo.api", "https://api.weibo.com") + "/2/users/show.json?uid="+uid+"&access_token="+accessToken;
		

		HttpUtils.get(mScreenNameUrl,new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String result) {
						
						if(Debug){
							Log.i(TAG, "RequestSinaScreenName result=" + result);
						}
						try {
							Log.e("tag", "ScreenName = "+result);
							JSONObject jsonData = new JSONObject(result);
							if (jsonData != null) {
								if (!jsonData.has("screen_name")) {
									HandlerUtils.sendMessage(handler,HandlerParamsConfig.HANDLER_RESPONE_SINANAME_FAIL);
								} else {
								
									// The has check above guarantees the key exists; the cast
									// expects its value to be a string.
									String jsonValue = (String) JsonUtils.getJsonValue(result, "screen_name");
									HandlerUtils.sendMessage(handler,HandlerParamsConfig.HANDLER_RESPONE_SINANAME_SUCCESS,jsonValue);
								}
							} else {
								ToastUtils.show(BaseApplication.getInstance(), "请求RequestSinaScreenName数据失败！", Toast.LENGTH_SHORT);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						HandlerUtils.sendMessage(handler,HandlerParamsConfig.HANDLER_RESPONE_SINANAME_FAIL);
						ToastUtils.show(BaseApplication.getInstance(), "请求RequestSinaScreenName数据失败！", Toast.LENGTH_SHORT);
						if (Debug) {
							Log.i(TAG, "RequestSinaScreenName=" + content);
						}
					}
				});

	}
	
	
}
