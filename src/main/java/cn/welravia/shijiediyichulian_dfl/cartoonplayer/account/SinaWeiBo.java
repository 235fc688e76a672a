/*
 * Logs a user in through Sina Weibo, then drives a chain of app server requests through one
 * Handler, each reply starting the next request. GoSinaWeiBo starts authorization, and
 * AuthDialogListener.onComplete saves the token and asks for the Sina uid. The handler cases then
 * go on in turn: screen name, app token, user info, push registration and authentication. The
 * final cases close a calling LoginActivity with result 101. The context, access token and uid are
 * fields shared along the way, so GoSinaWeiBo must run before any message arrives.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.DiscussionActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.LoginActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.AuthenticationBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.UserInfoBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.UserInfoListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.buyproduct.NotificationIniti;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.HandlerParamsConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.UserHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.LoadingDialog;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.AccessTokenKeeper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * 新浪微博
 */
public class SinaWeiBo {
	private SsoHandler mSsoHandler;
	private Weibo mWeibo;
	/**
	 * GoSinaWeiBo replaces this and REDIRECT_URL with the SinaAppKey and SinaURL string resources
	 * before building the Weibo instance, so only the resource values reach the SDK.
	 */
	private String APP_KEY = "YOUR_SINA_APP_KEY";
	private String REDIRECT_URL = "http://www.sina.com";
	/**
	 * Permissions asked of the user, joined into one comma-separated string with no spaces.
	 */
	private String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	private Oauth2AccessToken mAccessToken;
	private LoadingDialog loadingDialog;
	private String uid;
	private Context context;
	/**
	 * Kept from onComplete because the uid reply carries only the uid, and the screen-name request
	 * needs the token again alongside it.
	 */
	private String accessToken;
	private String screen_name;
	private int count;// 注册失败在注册3次

	/**
	 * Must be called first, since it sets the context and loading dialog that every handler case
	 * and RegeistPush read; the SDK then shows its authorization UI and reports back to
	 * AuthDialogListener.
	 */
	public void GoSinaWeiBo(Context context) {
		this.context = context;
		loadingDialog = new LoadingDialog(context, "努力请求信息中..");
		APP_KEY = context.getString(R.string.SinaAppKey);
		REDIRECT_URL = context.getString(R.string.SinaURL);
		mWeibo = Weibo.getInstance(APP_KEY, REDIRECT_URL, SCOPE);
		mWeibo.anthorize(context, new AuthDialogListener());
	}

	/**
	 * 授权结果回调
	 * 
	 */
	class AuthDialogListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// The SDK returns the token and its lifetime as strings in the bundle; the token is
			// saved only while the session is valid, but the uid request goes ahead either way.
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			mAccessToken = new Oauth2AccessToken(token, expires_in);
			// 判断是否存在AccessToken
			if (mAccessToken.isSessionValid()) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				df.format(new Date(mAccessToken.getExpiresTime()));
				// 保存AccessToken
				AccessTokenKeeper.keepAccessToken(context, mAccessToken);
			}
			// The dialog stays up through the request chain and is dismissed only by a later
			// failure or closing case.
			loadingDialog.show();
			accessToken = token;
			UserHttpHelper.RequestSinaUid(handler, token);
		}

		@Override
		public void onError(WeiboDialogError e) {

		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onWeiboException(WeiboException e) {

		}
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * this object; each request gets this same handler, so every reply lands in one of these
	 * cases.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerParamsConfig.HANDLER_REQUEST_ACCESSTOKEN_FAIL:
				Utils.showTips(R.drawable.tips_success, R.string.third_accound_login_fail);
				break;
			// Code 7 only dismisses the dialog and shows the auth_fail tip, and starts no further
			// request.
			case 7:
				if (null != loadingDialog) {
					loadingDialog.dismiss();
				}
				Utils.showTips(R.drawable.tips_warning, R.string.auth_fail);
				break;
			case 6:// 鉴权结果
				loadingDialog.show();
				AuthenticationBean mAuthenticationBean = (AuthenticationBean)msg.obj;
			    int resultcode = mAuthenticationBean.resultcode;
				// A resultcode of -1 resets the buy and auth flags to 0 and finishes the login;
				// any other code requests cartoon URL data with fixed arguments and leaves the
				// dialog showing.
				if(-1 == resultcode){
					
					GlobalInfo.setBuy(BaseApplication.getInstance(), 0);//存入鉴权信息
					GlobalInfo.setAuth(BaseApplication.getInstance(), 0);
					if (null != loadingDialog) {
						loadingDialog.dismiss();
					}
					Utils.showTips(R.drawable.tips_success, R.string.third_accound_login_success);
					if ((Activity) context instanceof LoginActivity) {
						Intent i = new Intent();
						i.setClass(context, DiscussionActivity.class);
						((Activity) context).setResult(101, i);
						((Activity) context).finish();
					  }
				} else {
					BusinessHttpHelper.RequestCartoonUrl(handler, "0", "1", -9999, 0);
				}
				break;
			case HandlerParamsConfig.HANDLER_RESPONE_SINAUID_SUCCESS:// 返回的新浪uid,去获取screen_name
				// The uid is saved before the nickname arrives, so it stays stored even if the
				// nickname request fails.
				uid = String.valueOf(msg.obj);
				Log.e("tag", "uid = " + uid);
				UserHttpHelper.RequestSinaScreenName(handler, accessToken, uid);
				GlobalInfo.setSinaUid(context, uid);
				break;
			case HandlerParamsConfig.HANDLER_RESPONE_SINAUID_FAIL:
				loadingDialog.dismiss();
				Log.e("tag", "uid = " + "fail");
				break;
			// 获取昵称
			case HandlerParamsConfig.HANDLER_RESPONE_SINANAME_SUCCESS:
				screen_name = String.valueOf(msg.obj);
				Log.e("tag", "昵称  = " + msg.obj);
				GlobalInfo.setBindSina(context, 1);//绑定新浪成功
				// 10 marks a Sina login, the same value as the Sina ssotype in the user info reply.
				GlobalInfo.setLoginNum(context, 10);//标记为新浪登录
				// Only raises the login flag from 0 to 1; any other stored value is left as it is.
				if (GlobalInfo.getIsLogin(context) == 0) {// 设置暂时登录
					GlobalInfo.setIsLogin(context, 1);
				}
				GlobalInfo.setSinaName(context, screen_name);
				GlobalInfo.setChatName(context, screen_name);
				// Starts the app server half of the chain; its success case asks for the token and
				// user info next.
				BusinessHttpHelper.RequestToken(handler);
				break;
			case HandlerParamsConfig.HANDLER_RESPONE_SINANAME_FAIL:
				loadingDialog.dismiss();
				Log.e("tag", "昵称 = " + "fail");
				break;
			// 获取用户信息
			case HandlerParamsConfig.HANDLER_REQUEST_USERINFO_SUCCESS:
				Utils.showTips(R.drawable.tips_success, R.string.third_accound_login_success);
				UserInfoBean mUserInfoBean = (UserInfoBean) msg.obj;
				// A null bean or passport list skips the binding loop, but push registration and
				// authentication still run.
				List<UserInfoListBean> passport = mUserInfoBean != null ? mUserInfoBean.passport : null;
					if (mUserInfoBean != null && passport != null) {
						GlobalInfo.setUid(context,mUserInfoBean.uid);
						for (int j = 0; j < passport.size(); j++) {
							// Entries are matched by ssotype: "6" sets the TianYi binding and chat
							// name from ssoid, "10" stores the Sina binding and uid again, and any
							// other type is ignored; a later matching entry overwrites an earlier
							// one.
							if (passport.get(j).ssotype.equals("6")) {
								GlobalInfo.setBindTianYi(context, 1);
								GlobalInfo.setChatName(context, passport.get(j).ssoid);// 环信的User
								if (TextUtils.isEmpty(GlobalInfo.getChatName(context))) {
									GlobalInfo.setChatName(context, passport.get(j).ssoid);
								}
							} else if (passport.get(j).ssotype.equals("10")) {
								GlobalInfo.setBindSina(context, 1);
								GlobalInfo.setSinaUid(context, passport.get(j).ssoid);
							}
						}
					}
				RegeistPush();
				BusinessHttpHelper.RequestAuthentication(handler, "", 0, 0, 0);
				break;
			// 获取失败
			case HandlerParamsConfig.HANDLER_REQUEST_USERINFO_FAIL:
				Utils.showTips(R.drawable.tips_success, R.string.third_accound_login_fail);
				break;
			case HandlerParamsConfig.HANDLER_RESPONE_IMAGE_FAIL:
				if (null != loadingDialog) {
					loadingDialog.dismiss();
				}
				Utils.showTips(R.drawable.tips_success, R.string.third_accound_login_fail);
				// Image failure closes the login in the same way as success; only the tip text
				// differs.
				if (context instanceof LoginActivity) {
					Intent i = new Intent();
					i.setClass(context, DiscussionActivity.class);
					((Activity) context).setResult(101, i);
					((Activity) context).finish();
				}
				break;
			case HandlerParamsConfig.HANDLER_RESPONE_IMAGE_SUCCESS:
				if (null != loadingDialog) {
					loadingDialog.dismiss();
				}
				Utils.showTips(R.drawable.tips_success, R.string.third_accound_login_success);
				if (context instanceof LoginActivity) {
					Intent i = new Intent();
					i.setClass(context, DiscussionActivity.class);
					((Activity) context).setResult(101, i);
					((Activity) context).finish();
				}
				break;
			// The success case for the token requested after the screen name arrives; the next
			// reply is user info.
			case HandlerParamsConfig.HANDLER_REQUEST_ACCESSTOKEN_SUCCESS:
				UserHttpHelper.RequestTokenAndUserInfo(handler);
				break;
			case HandlerParamsConfig.HANDLER_REQUEST_PUSH_FAIL://注册 
				// With count starting at 0, failures while count is 0, 1 and 2 each retry once,
				// giving three retries; the fourth failure resets count to 0 without retrying, so
				// a later failure can retry again.
				if(count <= 2){
					RegeistPush();
					count ++;
				}else{
					count = 0;
				}
				break;
			}
		}
	};

	/**
	 * Parameter names for an authorization request; nothing in this class reads them.
	 */
	public interface ConstantS {
		/*
		 * 请求用户授权时需要用到的参数名称
		 */
		String CLIENT_ID = "client_id";
		String RESPONSE_TYPE = "response_type";
		String KEY_HASH = "key_hash";
		String USER_REDIRECT_URL = "redirect_uri";
		String DISPLAY = "display";
		String USER_SCOPE = "scope";
		String PACKAGE_NAME = "packagename";
	}

	/**
	 * The network and preference checks run in doInBackground, off the handler's thread;
	 * registration happens only when the network is available and the user allows push messages,
	 * and otherwise nothing is sent.
	 */
	private void RegeistPush() {
		final NotificationIniti notifiReg = NotificationIniti.createObject();
		AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					// 先判断用户有没有设置了允许接收推送消息
					boolean isPush = GlobalInfo.getAcceptMsg(context);
					if (isPush) {
						notifiReg.onRegister(context, handler);
					}
				}
				return null;
			}
		};

		// Each call creates a fresh task, since an AsyncTask can be executed only once; this lets
		// the push-failure retries call here again.
		task.execute();
	}
}
