/*
 * Hosts a two-page pager (a start page and a home page) and runs startup work: it initialises the
 * payment platform, checks for app updates, resumes downloads that were in progress, registers for
 * push in the background and resends an order left unconfirmed. Launch intents carry an int "type"
 * extra, which onCreate and onNewIntent both read to log an analytics event, optionally jump to
 * the home page and pass the push payload to PushNotification. Three Handlers take results back on
 * the main thread: push registration failures, loading-dialog dismissal and payment order
 * callbacks. A broadcast receiver for REQUEST_CONTENT_ACTION is registered only between onResume
 * and onPause.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;

import cn.welravia.lib.JazzyViewPager.JazzyViewPager;
import cn.welravia.lib.utils.IntentUtils;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.Fragment.HomePageFrament;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.Fragment.LoadPageFragment;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.StoreDataService;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter.BaseFragmentAdapter;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.base.BaseFragmentActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BehaviourBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.PushMessage;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.buyproduct.NotificationIniti;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBOpenHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.download.DownloadParameterConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.download.DownloadService;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.HandlerParamsConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.LeYiFu;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.push.PushNotification;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Behavior;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GetCartoon;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.LoadingDialog;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.mitatec.pay.AppTache;
import com.mitatec.pay.IInitListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener {

	public List<BehaviourBean> mBehaviorList;
	public BehaviourBean mBehaviourBean;
	/**判断是否是推送的从服务器主动抽取的行为日志**/
	public static boolean type;
	/**
	 * A new instance is created and registered on each onResume, and that instance is unregistered
	 * in onPause.
	 */
	private MyBroadcastReciver reciver;
	public static final String REQUEST_CONTENT_ACTION = "cn.welravia.shijiediyichulian_dfl.REQUEST_CONTENT_ACTION";


	private static int SPLASH_TIME = 2000; // 延迟2秒
	public LoadingDialog loading;
	/**
	 * Number of order retries made on code 55; only code 54 resets it to 0.
	 */
	public int mLeYiFuIndex;
	
	public BaseApplication mBaseApplication;
	public DBManager mDBManager;
	
	/**
	 * Taken from the "index" extra, defaulting to 1 when that key is missing, when a push launch
	 * of type 1 or 3 arrives.
	 */
	public static int set_num;

	/**
	 * These final ints initialised with constants are constant expressions, so getFragmentAt can
	 * use them as case labels.
	 */
	public final int START_PAGE = 0; // 启动页
	public final int HOME_PAGE = 1; // 首页

	LoadPageFragment mLoadPageFragment;
	HomePageFrament mHomePageFrament;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// 初始化支付平台
		AppTache.init(this, new IInitListener() {
			@Override
			public boolean onUpdateStart() {
				return true;
			}

			@Override
			public boolean onUpdateEnd() {
				return true;
			}

			@Override
			public void onInitFinish(int code, String msg) {
				// Code 0 is logged as failure, 1 as success and any other value as an unknown
				// error; nothing else here depends on the result.
				if (code == 0) {
					Log.i("DingGouTag", "乐易付订购初始化失败");
				} else if (code == 1) {
					Log.i("DingGouTag", "乐易付订购初始化成功");
				} else {
					Log.i("DingGouTag", "未知错误");
				}
			}

		});
		loading = new LoadingDialog(mContext, "努力请求信息中..");
		mBaseApplication = BaseApplication.getInstance();
		mDBManager = DBManager.getInstance(BaseApplication.getInstance());
		UmengUpdateAgent.update(this);
		// initUI has to run before the extras handling below, because those branches move the
		// inherited mPager.
		initUI();
		goOnDownload();
		RegeistPush();
		CheckDingGou();
		
		Log.i("push", " MainActivity  oncreate "+type+"  "+getIntent().getExtras());
		if(getIntent().getExtras()!=null){
			Log.i("push", " MainActivity  oncreate "+type+"  "+type);
			// getInt returns 0 when "type" is absent, so an ordinary launch matches none of the
			// three branches.
			int state = getIntent().getExtras().getInt("type");
			//可能是点击通知栏点击进入
			if(state==1){
				MobclickAgent.onEvent(mContext, "bbts31");
//				通知栏的跳转
				Behavior.setRequest(mBaseApplication, "bbts31", null, Utils.getVersion(this), null, null,null, null);
				// Type 1 switches straight to the home page instead of leaving the pager on the
				// start page.
				mPager.setCurrentItem(HOME_PAGE);
				set_num = getIntent().getExtras().getInt("index",1);
				PushMessage pushMessage = (PushMessage)getIntent().getExtras().getParcelable("push_msg");
				int request_id = getIntent().getExtras().getInt("request_id");
				PushNotification.doPushMsg(mContext, pushMessage, request_id);
			}
			//可能是点击推送消息界面进入 
			if(state==2){
				MobclickAgent.onEvent(mContext, "djts22");
				//推送消息的跳转
				Behavior.setRequest(mBaseApplication, "djts22",null, Utils.getVersion(this), null, null,null, null);
				PushMessage pushMessage = (PushMessage)getIntent().getExtras().getParcelable("push_msg");
				int request_id = getIntent().getExtras().getInt("request_id");
				PushNotification.doPushMsg(mContext, pushMessage, request_id);
			}
			
			//从服务器主动请求行为日志判断
			if(state==3){
				// Type 3 raises the static flag first and then takes the same steps as type 1.
				type =true;
				Log.i("push","MainActivity  oncreate "+type);
				MobclickAgent.onEvent(mContext, "bbts31");
			//	通知栏的跳转
				Behavior.setRequest(mBaseApplication, "bbts31",null, Utils.getVersion(this), null, null,null, null);
				mPager.setCurrentItem(HOME_PAGE);
				set_num = getIntent().getExtras().getInt("index",1);
				PushMessage pushMessage = (PushMessage)getIntent().getExtras().getParcelable("push_msg");
				int request_id = getIntent().getExtras().getInt("request_id");
				PushNotification.doPushMsg(mContext, pushMessage, request_id);
			}
		}
		
	}
	//若没有退出客户端时，会直接通过onNewIntent获取数据
	protected void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the getIntent() calls below read this new intent instead of the one that
		// first created the activity.
		setIntent(intent);
		
		Log.i("push", " MainActivity  onNewIntent "+type+"  "+getIntent().getExtras());
		if(getIntent().getExtras()!=null){
			Log.i("push", " MainActivity  onNewIntent "+type+"  "+type);
			int state = getIntent().getExtras().getInt("type");
			//可能是点击通知栏点击进入
			if(state==1){
				MobclickAgent.onEvent(mContext, "bbts31");
//				通知栏的跳转
				Behavior.setRequest(mBaseApplication, "bbts31", null, Utils.getVersion(this), null, null,null, null);
				mPager.setCurrentItem(HOME_PAGE);
				set_num = getIntent().getExtras().getInt("index",1);
				PushMessage pushMessage = (PushMessage)getIntent().getExtras().getParcelable("push_msg");
				int request_id = getIntent().getExtras().getInt("request_id");
				PushNotification.doPushMsg(mContext, pushMessage, request_id);
			}
			//可能是点击推送消息界面进入 
			if(state==2){
				MobclickAgent.onEvent(mContext, "djts22");
//				推送消息的跳转
				Behavior.setRequest(mBaseApplication, "djts22", null, Utils.getVersion(this), null, null,null, null);
				
				PushMessage pushMessage = (PushMessage)getIntent().getExtras().getParcelable("push_msg");
				int request_id = getIntent().getExtras().getInt("request_id");
				PushNotification.doPushMsg(mContext, pushMessage, request_id);
			}
			
			//从服务器主动请求行为日志判断
			if(state==3){
				type =true;
				Log.i("push","MainActivity  oncreate "+type);
				// Unlike the same branch in onCreate, this path records the event djts21 rather
				// than bbts31.
				MobclickAgent.onEvent(mContext, "djts21");
//				 通知栏的跳转
				Behavior.setRequest(mBaseApplication, "djts21", null, Utils.getVersion(this), null, null,null, null);
				mPager.setCurrentItem(HOME_PAGE);
				set_num = getIntent().getExtras().getInt("index",1);
				PushMessage pushMessage = (PushMessage)getIntent().getExtras().getParcelable("push_msg");
				int request_id = getIntent().getExtras().getInt("request_id");
				PushNotification.doPushMsg(mContext, pushMessage, request_id);
			}
		}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		reciver = new MyBroadcastReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(REQUEST_CONTENT_ACTION);
		mContext.registerReceiver(reciver, filter);
		MobclickAgent.onPageStart("MainActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mContext.unregisterReceiver(reciver);
		MobclickAgent.onPageEnd("MainActivity");
		MobclickAgent.onPause(this);
	}
	
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(REQUEST_CONTENT_ACTION)) {
				// A missing "result" extra reads as 0 and is logged as an order failure, while 1
				// is accepted without further action.
				int result = intent.getIntExtra("result", 0);
					if (result == 1) {
							
					}else if(result == 0){
						Log.i("dev_user", "订购失败");
					}
			}
		}
	}

	/** 销毁时关闭数据库 **/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Failures while closing are printed and swallowed so that activity teardown still
			// completes.
			DBOpenHelper db = DBOpenHelper.getInstance(this);
			db.closeDb();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The store service is started only after the superclass has handled the back press.
		IntentUtils.StartService(this, StoreDataService.class);
	}
	
	// 推送注册失败时最多重试三次
	Handler mHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			// count starts at 0. Failures seen while count is 0, 1 and 2 each start a new
			// RegeistPush, which gives three retries. The fourth failure only resets count to 0,
			// so a later failure can begin a new round.
			if (msg.what == HandlerParamsConfig.HANDLER_REQUEST_PUSH_FAIL) {
				if(count<=2){
					RegeistPush();
					count++;
				} else {
					count = 0;
				}
			}
		}
	};
	private int count;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes 22 and 23 both close the loading dialog, and only if it is showing.
			switch (msg.what) {
			case 22:
				if (loading.isShowing()) {
					loading.dismiss();
				}
				break;
			case 23:
				if (loading.isShowing()) {
					loading.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	Handler mLeYiFuHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 54:
				// Clears the saved order (marked uploaded, empty number, state -1) so that
				// CheckDingGou finds nothing to resend on the next start. It then resets the retry
				// counter and requests authentication through the same handler.
				GlobalInfo.setOrderIsUpload(MainActivity.this, true);
				GlobalInfo.setOrderNum(MainActivity.this, "");
				GlobalInfo.setOrderState(MainActivity.this, -1);
				mLeYiFuIndex = 0;
				BusinessHttpHelper.RequestAuthentication(mLeYiFuHandler);
				break;
			case 55:
				// 55 retries at most three times per counter reset.
				if (mLeYiFuIndex < 3) {
					mLeYiFuIndex += 1;
					LeYiFu.RequestTokenAndOrderBack(mLeYiFuHandler);
				}
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	private void RegeistPush() {
		final NotificationIniti notifiReg = NotificationIniti
				.createObject();
		AsyncTask<Object, Object, Object> registerTask = new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				// Registration is skipped when offline or when the user has turned off message
				// acceptance. mHandler is passed in so that the registration outcome can reach the
				// retry logic above.
				if (NetworkUtils.isNetworkAvailable(mContext)
						&& GlobalInfo.getAcceptMsg(MainActivity.this)) {
					notifiReg.onRegister(MainActivity.this, mHandler);
				}
				return null;
			};
		};
		// API 11 and above get the shared parallel executor so this task is not queued behind
		// other AsyncTasks.
		if (Build.VERSION.SDK_INT >= 11) {
			registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			registerTask.execute();
		}
	}

	private void goOnDownload() {
		// Only runs with a network. The download address of every chapter stored in the loading
		// state is collected, and any addresses found are sent together to DownloadService as type
		// 6 under "url_list".
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			// This local variable shadows the mDBManager field of the same name.
			DBManager mDBManager = DBManager.getInstance(mContext);
			ArrayList<String> list = new ArrayList<String>();
			List<ChapterListBean> beanlist = mDBManager
					.getContentByState(DownloadParameterConfig.STATE_LOADING);
			// A null list from the database means there is nothing to resume.
			if (beanlist != null) {
				for (ChapterListBean chapterListBean : beanlist) {
					list.add(GetCartoon.getDownLoadAddress(chapterListBean));
				}
				if (list.size() > 0) {
					Intent downloadService = new Intent(mContext,
							DownloadService.class);
					downloadService.putExtra("type", 6);
					downloadService.putStringArrayListExtra("url_list", list);
					mContext.startService(downloadService);
				}
			}
		}
	}

	private void initUI() {
		mAdapter = new BaseFragmentAdapter(getSupportFragmentManager());
		mPager = (JazzyViewPager) findViewById(R.id.pager);
		mPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack);
		mPager.setAdapter(mAdapter);
		// The pager opens on the start page; a push launch may move it to the home page
		// afterwards.
		mPager.setCurrentItem(START_PAGE);
		mPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		setCurrentFragment(position);

	}

	/**
	 * Returns the cached fragment field for the position and records the hk01 behaviour each time
	 * the start page is chosen. Any position other than the two pages throws
	 * IllegalStateException.
	 */
	private Fragment getFragmentAt(int position) {
		Fragment fragment;
		switch (position) {
		case START_PAGE:
			Log.i("fragment", "<---");
			Behavior.setRequest(mBaseApplication, "hk01", null, Utils.getVersion(mContext), null, null,null, null);
			fragment = mLoadPageFragment;
			break;
		case HOME_PAGE:
			Log.i("fragment", "--->");
			fragment = mHomePageFrament;
			break;

		default:
			throw new IllegalStateException("Unknown fragment index: "
					+ position);
		}
		return fragment;
	}

	/**
	 * Writes the returned fragment back into the field of its type. A null result matches neither
	 * instanceof test, so both fields keep their previous values.
	 */
	public void setCurrentFragment(int index) {
		Fragment fragment = getFragmentAt(index);
		if (fragment instanceof LoadPageFragment) {
			mLoadPageFragment = (LoadPageFragment) fragment;
		} else if (fragment instanceof HomePageFrament) {
			mHomePageFrament = (HomePageFrament) fragment;
		}
	}

	private void CheckDingGou() {
		// An order is resent only when it is not marked uploaded, has a non-empty number and has a
		// state other than -1. These are exactly the values that code 54 in mLeYiFuHandler
		// overwrites.
		final boolean upload = GlobalInfo.getOrderIsUpload(this);
		final String outtradeno = GlobalInfo.getOrderNum(this);
		final int tradecode = GlobalInfo.getOrderState(this);
		if (!upload && !TextUtils.isEmpty(outtradeno)
				&& tradecode != -1) {
			// The saved values are copied into LeYiFu's static fields before the request. The
			// request is given mLeYiFuHandler, the same handler that retries it on code 55.
			LeYiFu.outtradeno = outtradeno;
			LeYiFu.tradecode = tradecode;
			LeYiFu.RequestTokenAndOrderBack(mLeYiFuHandler);
		}
	}

}
