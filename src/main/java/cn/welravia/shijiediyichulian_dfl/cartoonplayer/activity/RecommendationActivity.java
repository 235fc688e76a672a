/*
 * Shows a list of recommended apps. initData first builds three hard-coded fallback entries that
 * use local drawables, and the adapter is created on that list. When the network is up, the "R4"
 * recommendation request runs, and the handler swaps in at most the first ten returned items and
 * shares them through the application object. When the request fails, or there is no network, the
 * fallback entries stay on screen. A launch that carries extras is logged as an analytics and
 * behaviour event, and its push message is passed to PushNotification.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.welravia.lib.utils.IntentUtils;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter.RecommendationAdapter;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BehaviourBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.PushMessage;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.RecommendationBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.RecommendationListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.HandlerParamsConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.OperateHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.push.PushNotification;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Behavior;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐应用列表
 */
public class RecommendationActivity extends Activity implements
		OnClickListener {
	/**
	 * Backs the adapter: it starts as the three fallback entries from initData and is replaced by
	 * server items once a request succeeds.
	 */
	private List<RecommendationListBean> mRecommentList;
	private BaseApplication mBaseApplication;
	private ImageView back;
	private RecommendationAdapter adapter;
	private ListView list;
	private LinearLayout mLoading;
	private List<RecommendationListBean> mList;
	private List<RecommendationListBean> mData;
	/**
	 * Drawable ids for the three fallback entries, indexed by position.
	 */
	private int[] imageviews;
	private List<BehaviourBean> mBehaviorList;
	private BehaviourBean mBehaviourBean;
	/**
	 * Runs on the thread that created the activity, so the network replies it receives may touch
	 * views directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerParamsConfig.HANDLER_REQUEST_RECOMMENDATION_SUCCESS:
				// Hides the loading panel and shows the list before the items are checked, so a
				// null or empty reply still leaves the fallback entries visible.
				mLoading.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				RecommendationBean mRecommendationBean = (RecommendationBean) msg.obj;
				mList = mRecommendationBean.items;
				if (mList != null && !mList.isEmpty()) {
					// 最多显示前10个推荐应用
					if (mList.size() < 10) {
						mRecommentList = mList;
					} else {
						// Drops the three fallback entries so that only server items remain after
						// the copy.
						mRecommentList.clear();
						for (int i = 0; i < 10; i++) {
							mRecommentList.add(mList.get(i));
						}
					}
					adapter.setData(mRecommentList);
					// Publishes the list that is shown through the application singleton.
					mBaseApplication.setRecommendationList(mRecommentList);
				}
				break;
			case HandlerParamsConfig.HANDLER_REQUEST_RECOMMENDATION_FAIL:
				list.setVisibility(View.VISIBLE);
				mLoading.setVisibility(View.GONE);
				// On failure the list still holds the fallback entries from initData.
				adapter.setData(mRecommentList);
				BusinessHttpHelper.RequestToken(handler);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recommendation_listview);
		list = (ListView) findViewById(R.id.list);
		mBaseApplication = BaseApplication.getInstance();
		back = (ImageView) findViewById(R.id.back);
		mLoading = (LinearLayout) findViewById(R.id.suggest_loading);
		back.setOnClickListener(this);
		list.setMinimumHeight(100);
		// Extras are present only when the activity was started with some, as the push path does.
		// getInt yields 0 when "request_id" is absent.
		if(null != getIntent().getExtras()){
			// 从推送消息进入时记录行为日志并处理推送消息
			MobclickAgent.onEvent(this, "yyts42");
			Behavior.setRequest(mBaseApplication, "yyts42", null, Utils.getVersion(this), null, null, null, null);
		 	PushMessage pushMeassage = getIntent().getExtras().getParcelable("push_msg");
			int requestID = getIntent().getExtras().getInt("request_id");
			PushNotification.doPushMsg(this,
					pushMeassage, requestID);
		}
		// Must run before the adapter is built, because the adapter is constructed with
		// mRecommentList and would otherwise get null.
		initData();
		adapter = new RecommendationAdapter(this,mRecommentList);
		list.setAdapter(adapter);
		if (NetworkUtils.isNetworkAvailable(this)) {
			// 加载普通列表推荐应用
			OperateHttpHelper.RequestRecommendation(handler,
					"R4", 0,
					30);
			
		} else {
			list.setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.GONE);
			// Offline, the fallback entries are the final content.
			adapter.setData(mRecommentList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}

	}

	/**
	 * Each fallback entry keeps its drawable id twice: as a decimal string in cover and as an int
	 * in address.
	 */
	private void initData() {
		imageviews = new int[] { R.drawable.bg_r4_1, R.drawable.bg_r4_2,
				R.drawable.bg_r4_3 };
		mRecommentList = new ArrayList<RecommendationListBean>();
		Resources resources1 = this.getResources();
		resources1.getIdentifier(getPackageName()
				+ ":drawable" + "/bg_recommendation_01", null, null);
		RecommendationListBean mRecommendationListBean1 = new RecommendationListBean();
		mRecommendationListBean1.cover = String.valueOf(imageviews[0]);
		mRecommendationListBean1.url = "http://203.0.113.14/dmcms/uploadfile/offprint/dl/20130929/mh2013012406254900000069910593_430_020000000003.apk";
		mRecommendationListBean1.appname = "乌龙院大长篇";
		mRecommendationListBean1.packname = "cn.welravia."
				+ "mh2013012406254900000069910593";
		mRecommendationListBean1.address = imageviews[0];
		mRecommentList.add(mRecommendationListBean1);
		Resources resources2 = this.getResources();
		resources2.getIdentifier(getPackageName()
				+ ":drawable" + "/bg_recommendation_02", null, null);
		RecommendationListBean mRecommendationListBean2 = new RecommendationListBean();
		mRecommendationListBean2.cover = String.valueOf(imageviews[1]);
		mRecommendationListBean2.url = "http://203.0.113.14/dmcms/uploadfile/offprint/dl/20130929/mh2013012406305400000039960811_445_020000000003.apk";
		mRecommendationListBean2.appname = "乌龙院爆笑漫画";
		mRecommendationListBean2.packname = "cn.welravia."
				+ "mh2013012406305400000039960811";
		mRecommendationListBean2.address = imageviews[1];
		mRecommentList.add(mRecommendationListBean2);
		Resources resources3 = this.getResources();
		resources3.getIdentifier(getPackageName()
				+ ":drawable" + "/bg_recommendation_03", null, null);
		RecommendationListBean mRecommendationListBean3 = new RecommendationListBean();
		mRecommendationListBean3.cover = String.valueOf(imageviews[2]);
		mRecommendationListBean3.url = "http://203.0.113.14/dmcms/uploadfile/offprint/dl/20130927/mh201211200200086847_541_020000000003.apk";
		mRecommendationListBean3.appname = "九鼎记";
		mRecommendationListBean3.packname = "cn.welravia."+ "mh201211200200086847";
		mRecommendationListBean3.address = imageviews[2];
		mRecommentList.add(mRecommendationListBean3);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name passed here matches the one passed to onPageEnd in onPause, so the
		// analytics time spent on this page is paired.
		MobclickAgent.onPageStart("RecommendationActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RecommendationActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Opens MainActivity after the default back handling, so leaving this screen returns to
		// the main screen.
		IntentUtils.goActivity(RecommendationActivity.this, MainActivity.class);
	}
}
