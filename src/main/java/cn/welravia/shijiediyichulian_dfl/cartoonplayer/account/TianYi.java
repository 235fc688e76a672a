/*
 * Runs a telecom account login and then the app's own server login, showing a loading dialog until
 * the chain ends. GoTianYi registers a broadcast receiver and starts an account-switch check.
 * Depending on that check's result, the account login starts either at once or when the receiver
 * gets code 8195. A successful account login stores the account identity and asks the server for a
 * token. Each later step posts its reply to the shared handler, which starts the next request:
 * token, user info, push registration and authentication. It closes the calling LoginActivity with
 * result 101 when the chain finishes.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.com.chinatelecom.account.exception.TelecomAccountException;
import cn.com.chinatelecom.account.lib.apk.AuthParam;
import cn.com.chinatelecom.account.lib.apk.AuthResult;
import cn.com.chinatelecom.account.lib.apk.MsgBroadcastReciver;
import cn.com.chinatelecom.account.lib.apk.eAccountSwitchParam;
import cn.com.chinatelecom.account.lib.apk.eAccountSwitchResult;
import cn.com.chinatelecom.account.lib.ct.Authorizer;
import cn.com.chinatelecom.account.service.Cryptogram;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TianYi {
	private LoadingDialog loadingDialog;
	private Context context;
	/**
	 * The flag Registered on this receiver tracks whether it is registered, so the paths below
	 * only unregister it once.
	 */
	private MsgBroadcastReciver telecomReciver=null;
	/**
	 * A single static formatter, shared by the switch and login tasks, that makes the timestamp
	 * signed into each request's authenticator.
	 */
	static final SimpleDateFormat TIMESTAMP_FORMATER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Must be called before anything else here, because it sets the context and loading dialog
	 * that the tasks and handler use.
	 */
	public void GoTianYi(final Context context){
		this.context = context;
		   loadingDialog = new LoadingDialog(context,"努力请求信息中..");
		   // The receiver unregisters itself on its first message of any kind, but only code 8195
		   // continues into the login.
		   telecomReciver = new MsgBroadcastReciver(){
				@Override
				public void switchMsg(int what, Intent data) {
				   context.unregisterReceiver(this);
				   switch (what) {
						case 8195:
							
							loadingDialog.show();
							requestVerify();//开始认证流程
							break;
				    }
				}
			};
			
			try{
				// This check skips registering when the receiver's flag is already set.
				if(telecomReciver.Registered==false){
				  IntentFilter filter = new IntentFilter("TelecomAccount");
				  this.context.registerReceiver(telecomReciver, filter);
				   telecomReciver.Registered=true;
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
			// Starts the switch check only after the receiver is registered, so the receiver can
			// catch a broadcast caused by the check.
			requestSwitch();
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so TianYi
	 * must be created on a thread with a Looper, usually the main thread. Each case below handles
	 * one server reply and may start the next request.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) { 
			switch(msg.what){
			case HandlerParamsConfig.HANDLER_REQUEST_ACCESSTOKEN_FAIL:
				Utils.showTips(R.drawable.tips_success,R.string.third_accound_login_fail);
				break;
			// Handles the authentication reply. A resultcode of -1 marks the user as bought and
			// authorised and closes the login screen. Any other code requests a cartoon URL
			// instead, whose image reply is handled further down.
			case 6:	
				AuthenticationBean mAuthenticationBean = (AuthenticationBean) msg.obj;
				int resultcode = mAuthenticationBean.resultcode;
				if (-1 == resultcode) {
					if (null != loadingDialog) {
						loadingDialog.dismiss();
					}
					//设置已经购买
					GlobalInfo.setBuy(BaseApplication.getInstance(), 0);
					//设置已经鉴权
					GlobalInfo.setAuth(BaseApplication.getInstance(), 0);
					Utils.showTips(R.drawable.tips_success,
							R.string.third_accound_login_success);
					// When the caller is a LoginActivity, it returns result code 101 with an
					// intent naming DiscussionActivity and then closes.
					if ((Activity)context instanceof LoginActivity){
						Intent i = new Intent();
						i.setClass(context, DiscussionActivity.class);
						((Activity)context).setResult(101, i);
						((Activity)context).finish();
					}
				} else {
					BusinessHttpHelper.RequestCartoonUrl(handler, "0", "1", -9999, 0);
				}
				
				break;
			// Shows the dialog again, because the whole token and user-info stage runs between the
			// login and authentication steps.
			case HandlerParamsConfig.HANDLER_REQUEST_USERINFO_SUCCESS:
				loadingDialog.show();
				UserInfoBean mUserInfoBean = (UserInfoBean) msg.obj;
				// A null bean or passport list skips the binding loop, but push registration and
				// authentication still run.
				List<UserInfoListBean> passport = mUserInfoBean != null ? mUserInfoBean.passport : null;
				if (mUserInfoBean != null) {
					GlobalInfo.setUid(context, mUserInfoBean.uid);
					if (passport != null) {
						for (int j = 0; j < passport.size(); j++) {

							// Passport entries of type "6" mark the telecom binding and set the
							// chat name to that entry's ssoid. Entries of type "10" record the
							// Sina binding and uid.
							if (passport.get(j).ssotype.equals("6")) {
								GlobalInfo.setBindTianYi(context, 1);
								GlobalInfo.setChatName(context, passport.get(j).ssoid);
								if (TextUtils.isEmpty(GlobalInfo.getChatName(context))) {
									GlobalInfo.setChatName(context, passport.get(j).ssoid);
								}
							}else if (passport.get(j).ssotype.equals("10")) {
								GlobalInfo.setBindSina(context, 1);
								GlobalInfo.setSinaUid(context, passport.get(j).ssoid);
							}
						}
					}
				}
				RegeistPush();//注册推送功能	
				 BusinessHttpHelper.RequestAuthentication(handler, "",0,0,0);
				break;
			case HandlerParamsConfig.HANDLER_REQUEST_ACCESSTOKEN_SUCCESS:

				UserHttpHelper.RequestTokenAndUserInfo(handler);
				break;
			// The image reply ends the chain whether it succeeds or fails, so both cases dismiss
			// the dialog and close the login screen in the same way.
			case HandlerParamsConfig.HANDLER_RESPONE_IMAGE_SUCCESS:
				if (null != loadingDialog) {
					loadingDialog.dismiss();
				}
				Utils.showTips(R.drawable.tips_success,
						R.string.third_accound_login_success);
				if (context instanceof LoginActivity){
					Intent i = new Intent();
						i.setClass(context, DiscussionActivity.class);
						((Activity)context).setResult(101, i);
					((Activity)context).finish();
				}
				break;
			case HandlerParamsConfig.HANDLER_RESPONE_IMAGE_FAIL:
				if (null != loadingDialog) {
					loadingDialog.dismiss();
				}
				Utils.showTips(R.drawable.tips_success,
						R.string.third_accound_login_fail);
				if (context instanceof LoginActivity){
					Intent i = new Intent();
						i.setClass(context, DiscussionActivity.class);
						((Activity)context).setResult(101, i);
					((Activity)context).finish();
				}
				break;
			case HandlerParamsConfig.HANDLER_REQUEST_PUSH_FAIL:
				// Retries push registration while count is 0, 1 or 2, which gives three retries.
				// The fourth failure only resets count to 0, so a later failure can start a new
				// series of retries.
				if (count<=2){
					RegeistPush();
					count+=1;
				}else{
					count=0;
				}
				break;
			case 7:
				if (null != loadingDialog) {
					loadingDialog.dismiss();
				}
				Utils.showTips(R.drawable.tips_warning,R.string.auth_fail);
				break;
			}
		}
	};
	
	/**
	 * Counts push-registration retries for the handler.
	 */
	private int count=0;
	/**
	 * Performs the telecom account login on a background thread and applies its result on the main
	 * thread.
	 */
	private void requestVerify() {
		//异步执行测试

		new android.os.AsyncTask<Object, Object, Object>(){

			@Override
			protected Object doInBackground(Object... params) {
				//清除本地保存的数据信息 
				GlobalInfo.DeleteTianYiLoginInfo(context);
				
				Authorizer auth = new Authorizer(context);
				AuthParam param = new AuthParam();

				param.appDeviceNo = context.getString(R.string.TianYiDeviceNo);
				param.appTimeStamp = TIMESTAMP_FORMATER.format(new Date());
				param.WebLoginSupport = true;
				param.appAuthenticator = Cryptogram.getEAccountAuthenticator(
						param.appDeviceNo + param.appTimeStamp,
						context.getString(R.string.TianYiKey));
				param.extension = "test ext";
				
				AuthResult result = null;
				try {
					result = auth.eAccountLogin(param);
					if(null!=result&&null!=result.accountInfo){
						Log.i("tag", "tianyi  useridtype=" + result.accountInfo.userIDType
						+";useridstatus=" +result.accountInfo.userIDStatus
						+";seruidssstatus=" +result.accountInfo.userIDSsStatus
						+";pstatus=" + result.accountInfo.pStatus);
					}
				} catch (TelecomAccountException e) {
					// The exception is returned instead of thrown, so onPostExecute can tell a
					// failure apart from an AuthResult by its type.
					return e;
				}
				return result;
			}
			
			@Override
		    protected void onPostExecute(Object execResult) {
				if(execResult instanceof TelecomAccountException){
					//异常处理
					if (null != loadingDialog) {
						loadingDialog.dismiss();
					}
					Utils.showTips(R.drawable.tips_success, R.string.third_accound_login_fail);
				}else if(execResult != null){
					AuthResult ckResult=(AuthResult)execResult;
					// Result 0 is success, 8194 only logs and leaves the dialog open, and every
					// other code closes the dialog and releases the receiver.
					switch(ckResult.result){
						case 0:{
							String userid = ckResult.accountInfo.userID;
							String alias= ckResult.accountInfo.alias;
							 
							GlobalInfo.setTianYiUid(context, userid);
							GlobalInfo.setTianYiName(context, alias);
							// Uses the user ID as the chat name when it is non-empty, and
							// otherwise falls back to the alias.
							if (userid!=null&&!TextUtils.isEmpty(userid)){
								GlobalInfo.setChatName(context, userid);
							}else{
								GlobalInfo.setChatName(context, alias);
							}
							GlobalInfo.setBindTianYi(context, 1);
							GlobalInfo.setLoginNum(context, 6);
							// Only switches a logged-out state (0) to 1, so a login state other
							// than 0 is left unchanged.
							if (GlobalInfo.getIsLogin(context)==0){
								GlobalInfo.setIsLogin(context, 1);
							}
							//请求服务端令牌接口
							BusinessHttpHelper.RequestToken(handler);
							Log.i("tag", "tianyi  login success");
							
							// Unregisters only while the flag is set, which avoids a second
							// unregister of a receiver that is already gone.
							if (telecomReciver.Registered){
								telecomReciver.Registered=false;
								context.unregisterReceiver(telecomReciver);
							}
							//登录成功后，清除本地保存的数据信息 
							GlobalInfo.DeleteTianYiLoginInfo(context);
							break;
						}
						case 8194:{
							Log.e("dlbn","如果发现进入到这里，请等待");
							break;
						}
						default:
						{
							Log.i("eAccountLogin:result",Integer.valueOf(ckResult.result).toString());
							if (null != loadingDialog) {
								loadingDialog.dismiss();
							}
							if (telecomReciver.Registered){
								telecomReciver.Registered=false;
								context.unregisterReceiver(telecomReciver);
							}
							break;
						}
					}
				}
		    }
		 }.execute();
	}

	/**
	 * Checks on a background thread whether an account switch applies, then either waits for the
	 * broadcast or starts the login.
	 */
	private void requestSwitch() {
		//异步执行测试

		new android.os.AsyncTask<Object, Object, Object>(){
			
			@Override
			protected Object doInBackground(Object... params) {

				Authorizer auth = new Authorizer(context);
				eAccountSwitchParam param = new eAccountSwitchParam();
				param.showActivity = false;
				param.appDeviceNo = context.getString(R.string.TianYiDeviceNo);
				param.appTimeStamp = TIMESTAMP_FORMATER.format(new Date());
				param.appAuthenticator =  Cryptogram.getEAccountAuthenticator(
						param.appDeviceNo + param.appTimeStamp,
						context.getString(R.string.TianYiKey));
				param.extension = "";
				param.showActivity = true;

				eAccountSwitchResult result = null;	
				try {
					result = auth.eAccountSwitch(param);
					Log.i("tag", " account switch " );
				} catch (TelecomAccountException e) {
				}
				// A TelecomAccountException leaves result null, so onPostExecute skips both
				// branches and nothing follows from the switch check.
				return result;
			}
			
			@Override
		    protected void onPostExecute(Object execResult) {
				if(execResult instanceof TelecomAccountException){
					//异常处理
				}else if(execResult != null){
					eAccountSwitchResult ckResult=(eAccountSwitchResult)execResult;
					switch(ckResult.result){
						// For 0 and 8194, only the flag is cleared. The receiver stays registered
						// and starts the login itself when 8195 arrives.
						case 0:
						case 8194:{
							Log.e("dlbn","如果发现进入到这里，请等待");
							if (telecomReciver.Registered){
								telecomReciver.Registered=false;
							}
						
							break;
						}
						// Any other code releases the receiver and starts the login at once,
						// without waiting for a broadcast.
						default:
						{
							Log.i("eAccountLogin:result",Integer.valueOf(ckResult.result).toString());
							if (telecomReciver.Registered){
								telecomReciver.Registered=false;
								context.unregisterReceiver(telecomReciver);
							}
							requestVerify();//开始认证流程
							break;
						}
					}
				}
		    }
		 }.execute();
	}	
	/**
	 * Registers for push in the background, and replies come back through the shared handler,
	 * where failures are retried.
	 */
	private void RegeistPush() {		
		 // 注册状态
		final NotificationIniti notifiReg = NotificationIniti.createObject();
		android.os.AsyncTask<Object, Object, Object> task = new android.os.AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				// Skips registration when there is no network or the user has turned push messages
				// off. No reply is posted in either case, so no retry follows.
				if (NetworkUtils.isNetworkAvailable(context)) {
					if (GlobalInfo.getAcceptMsg(context)) {// 判断推送开关为开启状态，执行！
						notifiReg.onRegister(context,handler);
					}
				}
				return null;
			}
		};
		task.execute();
	}
}
