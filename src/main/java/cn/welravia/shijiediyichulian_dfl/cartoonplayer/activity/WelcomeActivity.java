/*
 * Splash screen that decides how the app starts and loads shared startup data before it opens
 * MainActivity. onCreate records the launch time, sends any stored behaviour records, empties the
 * application's in-memory behaviour list and logs the launch event. It then takes one of three
 * paths: no network goes straight to MainActivity, an invalid token requests a new token, and
 * otherwise it starts NetWorkQuestService and requests the works state. The handler continues the
 * chain: a new token leads to the works-state request, and the works state leads to the
 * chapter-list request. Each failure message shown falls back to opening MainActivity.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.welravia.lib.utils.IntentUtils;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.NetWorkQuestService;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BehaviourBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.WorksStateBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.HandlerParamsConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.OperateHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Behavior;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity {
	private BaseApplication mBaseApplication;
	private DBManager mDBManager;
	private List<BehaviourBean> mBehaviorList;
	// 章节
	public static boolean isChapFinish = false;
	/**
	 * The launch time in milliseconds, set in onCreate. It is public and static, so it can be read
	 * without an instance.
	 */
	public static Long time;
	public DBManager mDbManager; // 数据库操作

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbManager = DBManager.getInstance(this);

		time = System.currentTimeMillis();
		Log.i("luoj", " 章节  = " + time);
		setContentView(R.layout.activity_welcome);
		mBaseApplication = BaseApplication.getInstance();

		mDBManager = DBManager.getInstance(this);
		// The stored behaviour records are only sent when getBehavior returns a list; null skips
		// the request.
		mBehaviorList = mDBManager.getBehavior();

		if (mBehaviorList != null) {
			// 请求用户的行为数据
			OperateHttpHelper.RequestBehaviour(handler, mBehaviorList);
		}

		// 关于自动更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Turns off automatic activity tracking in analytics, so the onPageStart and onPageEnd
		// calls in onResume and onPause do the page counting.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.onEvent(this, "fw01");

		List<BehaviourBean> mList = mBaseApplication.getmBehaviorList();
		// The shared list is emptied and stored back before Behavior.setRequest records the fw01
		// launch event.
		if (mList != null && !mList.isEmpty()) {
			mList.clear();
			mBaseApplication.setmBehaviorList(mList);
		}
		Behavior.setRequest(mBaseApplication, "fw01", null,
				Utils.getVersion(WelcomeActivity.this), null, null, null,
				null);

		 // With no network the token and works-state requests are skipped entirely, and the app
		 // goes straight to MainActivity.
		 if (!NetworkUtils
				.isNetworkAvailable(BaseApplication.getInstance())) {
			IntentUtils.goActivity(this, MainActivity.class);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else if (!Utils.isVaildAccessToken()) {
			BusinessHttpHelper.RequestToken(handler);
		}else {
			// 启动service
			IntentUtils.StartService(this, NetWorkQuestService.class);
			// 获取作品状态信息
			OperateHttpHelper.RequestWorksState(handler, this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WelcomeActivity");
		MobclickAgent.onResume(WelcomeActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WelcomeActivity");
		MobclickAgent.onPause(WelcomeActivity.this);
	}

	/**
	 * Created as a field on the main thread, so the replies from the HTTP helpers are handled on
	 * the UI thread. The same handler is passed to each follow-up request.
	 */
	Handler handler = new Handler() {

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL:
				IntentUtils.goActivity(WelcomeActivity.this, MainActivity.class);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			// The token is now valid, so this continues exactly like the valid-token branch in
			// onCreate.
			case HandlerParamsConfig.HANDLER_REQUEST_ACCESSTOKEN_SUCCESS:
				IntentUtils.StartService(WelcomeActivity.this,
						NetWorkQuestService.class);
				OperateHttpHelper.RequestWorksState(handler, WelcomeActivity.this);
				break;
			case HandlerParamsConfig.HANDLER_REQUEST_ACCESSTOKEN_FAIL:
				IntentUtils.goActivity(WelcomeActivity.this, MainActivity.class);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case 30:
				// 作品状态信息
				WorksStateBean mWorksStateBean = (WorksStateBean) msg.obj;
				// A null works state skips storing expiry, notice, share text and status, and goes
				// on to request the chapter list.
				if (mWorksStateBean != null) {
					// 剩余的时间
					long expiretime = mWorksStateBean.expiretime;
					GlobalInfo.setExpiretime(WelcomeActivity.this, expiretime);
					// 公告内容
					GlobalInfo
							.setNotice(WelcomeActivity.this, mWorksStateBean.notice);
					
					String temp = "";
					// An empty or null url adds nothing, so the share text is share_msg alone.
					if(TextUtils.isEmpty(mWorksStateBean.url)){
						temp = "";
					}else{
						temp = mWorksStateBean.url;
					}
					//分享的内容
					GlobalInfo.setShareText(mBaseApplication, mWorksStateBean.share_msg+temp);
					
					
					// The server status is mapped before it is saved: status 0 is stored as 1 and
					// status 1 as 2. Any other status leaves the stored value unchanged.
					if(mWorksStateBean.status == 0){
						//未到期
						GlobalInfo.setWorksStatus(WelcomeActivity.this, 1);
					}else if(mWorksStateBean.status == 1){
						//过期
						GlobalInfo.setWorksStatus(WelcomeActivity.this, 2);
					}
					
					// Status 0 goes on to load chapters before opening MainActivity; status 1
					// opens MainActivity straight away.
					if (mWorksStateBean.status == 0) {
						// 请求章节信息列表
						BusinessHttpHelper.RequestChapterList(handler);
					} else if (mWorksStateBean.status == 1) {
						IntentUtils
								.goActivity(WelcomeActivity.this, MainActivity.class);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}

				} else {
					// 请求章节信息列表
					BusinessHttpHelper.RequestChapterList(handler);
				}

				break;
			// Works-state failure: no status is stored, and the app opens MainActivity.
			case 31:
				IntentUtils.goActivity(WelcomeActivity.this, MainActivity.class);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case HandlerParamsConfig.HANDLER_RESPONE_CHAPTER_SUCCESS:
				// 章节信息列表
				List<ChapterListBean> mChapterList = (List<ChapterListBean>) msg.obj;
				// A null or empty list leaves the application's chapter list and map as they were,
				// but MainActivity still opens below.
				if (mChapterList != null && !mChapterList.isEmpty()) {
					Map<Integer, ChapterListBean> mChapterMap = new HashMap<Integer, ChapterListBean>();
					for (int i = 0; i < mChapterList.size(); i++) {
						// The map is keyed by pageIndex, so of two chapters with the same
						// pageIndex only the later one is kept. For example, with chapters A and B
						// both at pageIndex 3, the map holds B.
						mChapterMap.put(mChapterList.get(i).pageIndex, mChapterList.get(i));
					}
					// The application keeps both the ordered list and the map by page index for
					// other screens to read.
					mBaseApplication.setChapterList(mChapterList);
					mBaseApplication.setChapterMap(mChapterMap);
					Log.i("22222", "insert list mBaseApplication");
				}
				IntentUtils.goActivity(WelcomeActivity.this, MainActivity.class);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case HandlerParamsConfig.HANDLER_RESPONE_CHAPTER_FAIL:
				IntentUtils.goActivity(WelcomeActivity.this, MainActivity.class);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			}
		}
	};

}
