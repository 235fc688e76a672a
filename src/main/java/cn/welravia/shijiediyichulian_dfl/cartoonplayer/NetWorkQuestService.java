/*
 * Started service that, on each start command, spawns a background thread to request the token and
 * user info and an authentication check, passing mHandler so results return as messages. The
 * handler stores the user id and account-binding flags from a user-info reply (what 8). On an
 * authentication reply (what 6) it requests the cartoon URL once WelcomeActivity.isChapFinish is
 * true, reposting the reply every 500 ms until then. On what 23 it resends the authentication
 * request, limited by count.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.WelcomeActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.AuthenticationBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.UserInfoBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.UserInfoListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.UserHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;

import java.util.List;

public class NetWorkQuestService extends Service {
	Context mContext;
	/**
	 * Each what-23 message sends a request and decrements count: 3, 2, 1, then 0. The next what-23
	 * message sends nothing and resets count to 3, so retries come in runs of three.
	 */
	int count= 3;//权限鉴定重复请求的剩余次数
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/* 耗时任务放在子线程中 */
	public class MyThread extends Thread {
		@Override
		public void run() {
			super.run();
            UserHttpHelper.RequestTokenAndUserInfo(mHandler);//获取用户信息
            BusinessHttpHelper.RequestAuthentication(mHandler, "0", 0, 0, 0);// 权限鉴定
		}
	}
	
	@Override
	@SuppressLint("NewApi")
	public int onStartCommand(Intent intent, int flags, int startId) {
		mContext = this;
		// A new thread is started per start command, so repeated startService calls send the
		// requests again.
		new MyThread().start();
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the service, so
	 * handleMessage runs there, not on MyThread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 8:
				UserInfoBean mUserInfoBean = (UserInfoBean) msg.obj;
				if (mUserInfoBean != null) {
					List<UserInfoListBean> passport = mUserInfoBean.passport;
					GlobalInfo.setUid(BaseApplication.getInstance(), mUserInfoBean.uid);
					if (passport != null) {
						for (int i = 0; i < passport.size(); i++) {
							// Type 6 records the binding and sets the chat name to ssoid; type 10
							// sets it to the nickname. When both types are present, the later
							// entry in the list decides the chat name.
							if (passport.get(i).ssotype.equals("6")) {// 天翼用户
								GlobalInfo.setBindTianYi(mContext, 1);
								GlobalInfo.setChatName(mContext, passport.get(i).ssoid);

								if (TextUtils.isEmpty(GlobalInfo.getChatName(mContext)))
									GlobalInfo.setChatName(mContext, passport.get(i).ssoid);

								if (GlobalInfo.getIsLogin(mContext) == 0)// 用户登录状态等于0,默认显示天翼用户
									GlobalInfo.setShow(mContext, 0);

							} else if (passport.get(i).ssotype.equals("10")) {// 微博用户
								GlobalInfo.setBindSina(mContext, 1);
								GlobalInfo.setChatName(mContext, passport.get(i).nickname);
								GlobalInfo.setSinaUid(mContext, passport.get(i).ssoid);
							}
						}
					}
				}
				break;
			case 6:
				AuthenticationBean mAuthenticationBean = (AuthenticationBean) msg.obj;
				// A static flag set elsewhere; until it is true, this reply is held back and
				// reposted.
				if(WelcomeActivity.isChapFinish){//等章节数据返回后再处理
					int resultcode = mAuthenticationBean.resultcode;
					// A resultcode of -1 requests with the arguments "1","0"; any other value
					// requests with "0","1".
					if (-1 == resultcode) {
						BusinessHttpHelper.RequestCartoonUrl(mHandler,"1","0",-9999,0);
					}else{
						BusinessHttpHelper.RequestCartoonUrl(mHandler,"0","1",-9999,0);
					}
				}else{//章节数据未返回时延时重发
					Message msg1 = mHandler.obtainMessage();
					msg1.what = 6;
					msg1.obj = mAuthenticationBean;
					// The reply is reposted every 500 ms, with no limit, until the flag turns
					// true.
					mHandler.sendMessageDelayed(msg1, 500);
				}
				break;
			case 23:
				if(count>0){
					BusinessHttpHelper.RequestAuthentication(mHandler, "0", 0, 0, 0);// 权限鉴定
					count--;
				}else
					count = 3;//为了重置数据
				break;
			default:
				break;
			}
		}
	};
}
