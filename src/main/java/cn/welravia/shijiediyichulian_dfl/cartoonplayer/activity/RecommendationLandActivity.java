/*
 * Shows three fixed full-screen slots, each with an icon, a name and a description, for
 * recommended apps. initResource binds the views and click listeners, and initData fills
 * mRecomentList with three fallback entries. When online, the "R3" request runs. A non-empty reply
 * replaces mRecomentList and loads each slot's cover from the network; an empty reply shows the
 * fallback entries through initRecommendation. Offline starts go straight to initRecommendation.
 * When the network is up, a click on a slot launches that entry's app if it is installed and
 * otherwise opens its download url. Both the slot clicks and the handler read mRecomentList.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welravia.lib.bitmapcache.CacheableBitmapDrawable;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.lib.utils.ToastUtils;
import cn.welravia.lib.widget.TextViewEllipse;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.RecommendationBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.RecommendationListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.HandlerParamsConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.OperateHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.NetworkedCacheableImageView1;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐应用界面
 */
public class RecommendationLandActivity extends Activity implements
		OnClickListener {
	/**
	 * Holds the fallback entries until a non-empty server reply replaces it. onClick resolves
	 * slots against whichever list is current.
	 */
	private List<RecommendationListBean> mRecomentList;
	private int[] imageviews;
	private TextView mRecomTv01;
	private TextView mRecomTv02;
	private TextView mRecomTv03;
	private TextViewEllipse desc01;
	private TextViewEllipse desc02;
	private TextViewEllipse desc03;
	private RelativeLayout info01;
	private RelativeLayout info02;
	private RelativeLayout info03;
	private NetworkedCacheableImageView1 mRecommendation01;
	private NetworkedCacheableImageView1 mRecommendation02;
	private NetworkedCacheableImageView1 mRecommendation03;
	private RelativeLayout back;

	/**
	 * Handles only the success code. A null bean, a null item list or any other message leaves the
	 * slots as they were, so an online start whose request never succeeds shows no entries.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 推荐应用
			case HandlerParamsConfig.HANDLER_REQUEST_RECOMMENDATION_SUCCESS:
				RecommendationBean mRecommendationBean = (RecommendationBean) msg.obj;
				if (mRecommendationBean != null) {
					List<RecommendationListBean> list = mRecommendationBean.items;
					if (list != null) {
						if (!list.isEmpty()) {
							// Assigning the field, not just displaying the list, is what makes
							// later clicks open server entries rather than fallback ones.
							mRecomentList = list;
							Recommendation(mRecomentList);
						} else {
							// An empty reply falls back to the entries built in initData.
							initRecommendation(mRecomentList);
						}
					}

				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏系统状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout must be set before initResource looks up views. initResource and initData
		// must both finish before initRecommendation, which uses the views and imageviews.
		setContentView(R.layout.activity_recommend_item_land);
		initResource();
		initData();
		if (NetworkUtils.isNetworkAvailable(this)) {
			// 加载管理中心下发的推荐应用
			OperateHttpHelper.RequestRecommendation(mHandler,
					"R3", 0,
					30);
		} else {
			initRecommendation(mRecomentList);
		}

	}

	// 资源初始化
	private void initResource() {
		mRecomTv01 = (TextView) findViewById(R.id.appname_01);
		mRecomTv02 = (TextView) findViewById(R.id.appname_02);
		mRecomTv03 = (TextView) findViewById(R.id.appname_03);
		desc01 = (TextViewEllipse) findViewById(R.id.description_01);
		desc02 = (TextViewEllipse) findViewById(R.id.description_02);
		desc03 = (TextViewEllipse) findViewById(R.id.description_03);
		mRecommendation01 = (NetworkedCacheableImageView1) findViewById(R.id.mIcon_01);
		mRecommendation02 = (NetworkedCacheableImageView1) findViewById(R.id.mIcon_02);
		mRecommendation03 = (NetworkedCacheableImageView1) findViewById(R.id.mIcon_03);
		info01 = (RelativeLayout) findViewById(R.id.app_info_01);
		info02 = (RelativeLayout) findViewById(R.id.app_info_02);
		info03 = (RelativeLayout) findViewById(R.id.app_info_03);
		back = (RelativeLayout) findViewById(R.id.btn_back);
		info01.setOnClickListener(this);
		info02.setOnClickListener(this);
		info03.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	/**
	 * 推荐应用列表
	 */
	private void initData() {
		imageviews = new int[] { R.drawable.bg_r3_1, R.drawable.bg_r3_2,
				R.drawable.bg_r3_3 };
		mRecomentList = new ArrayList<RecommendationListBean>();
		Resources resources1 = this.getResources();
		resources1.getIdentifier(getPackageName()
				+ ":drawable" + "/bg_recommendation_01", null, null);
		RecommendationListBean mRecommendationListBean1 = new RecommendationListBean();
		mRecommendationListBean1.cover = String.valueOf(imageviews[0]);
		mRecommendationListBean1.url = "http://203.0.113.14/dmcms/uploadfile/offprint/dl/20130929/mh2013012406254700000070580591_442_020000000003.apk";
		mRecommendationListBean1.appname = "乌龙院36计";
		mRecommendationListBean1.packname = "cn.welravia." + "mh2013012406254700000070580591";
		mRecomentList.add(mRecommendationListBean1);
		Resources resources2 = this.getResources();
		resources2.getIdentifier(getPackageName()
				+ ":drawable" + "/bg_recommendation_02", null, null);
		RecommendationListBean mRecommendationListBean2 = new RecommendationListBean();
		mRecommendationListBean2.cover = String.valueOf(imageviews[1]);
		mRecommendationListBean2.url = "http://203.0.113.14/dmcms/uploadfile/offprint/dl/20131011/mh201308210200093528_759_020000000003.apk";
		mRecommendationListBean2.appname = "乌龙院前传";
		mRecommendationListBean2.packname = "cn.welravia." + "mh201308210200093528";
		mRecomentList.add(mRecommendationListBean2);
		Resources resources3 = this.getResources();
		resources3.getIdentifier(getPackageName()
				+ ":drawable" + "/bg_recommendation_03", null, null);
		RecommendationListBean mRecommendationListBean3 = new RecommendationListBean();
		mRecommendationListBean3.cover = String.valueOf(imageviews[2]);
		mRecommendationListBean3.url = "http://203.0.113.14/dmcms/uploadfile/offprint/dl/20130929/mh2013012406263300000078390631_436_020000000003.apk";
		mRecommendationListBean3.appname = "乌龙院四格漫画";
		mRecommendationListBean3.packname = "cn.welravia."
				+ "mh2013012406263300000078390631";
		mRecomentList.add(mRecommendationListBean3);
	}

	/**
	 * Fills each slot only if the list reaches that position and the entry there is non-null. For
	 * example, a two-entry list fills slots 1 and 2 and leaves slot 3 untouched. Icons come from
	 * imageviews by position, not from each entry's cover field.
	 */
	public void initRecommendation(List<RecommendationListBean> mRecomentList) {
		if (mRecomentList.size() >= 1 && mRecomentList.get(0) != null) {
			mRecommendation01.setImageResource(imageviews[0]);
			mRecomTv01.setText(mRecomentList.get(0).appname);
			desc01.setText(mRecomentList.get(0).description);
		}
		if (mRecomentList.size() >= 2 && mRecomentList.get(1) != null) {
			mRecommendation02.setImageResource(imageviews[1]);
			mRecomTv02.setText(mRecomentList.get(1).appname);
			desc02.setText(mRecomentList.get(1).description);
		}
		if (mRecomentList.size() >= 3 && mRecomentList.get(2) != null) {
			mRecommendation03.setImageResource(imageviews[2]);
			mRecomTv03.setText(mRecomentList.get(2).appname);
			desc03.setText(mRecomentList.get(2).description);
		}
	}

	/**
	 * Loads each slot's cover asynchronously. Each filled slot blanks the slots after it, so
	 * shorter lists leave no stale icons or names. A one-entry list shows slot 1 and blanks 2 and
	 * 3. A two-entry list fills slots 1 and 2, and slot 3 stays blank. Descriptions are not
	 * changed here.
	 */
	public void Recommendation(List<RecommendationListBean> mRecomentList) {
		if (mRecomentList.size() >= 1 && mRecomentList.get(0) != null) {
			mRecommendation01.loadImage(
					mRecomentList.get(0).cover,
					false,
					false,
					new NetworkedCacheableImageView1.OnImageLoadedListener() {
						@Override
						public void onImageLoaded(
								CacheableBitmapDrawable result) {
							// A null result keeps whatever image the slot already had.
							if (result != null) {
								mRecommendation01.setImageDrawable(result);
							}
						}
					}, 3);
			mRecomTv01.setText(mRecomentList.get(0).appname);
			mRecommendation02.setImageDrawable(null);
			mRecomTv02.setText("");
			mRecommendation03.setImageDrawable(null);
			mRecomTv03.setText("");
		}
		if (mRecomentList.size() >= 2 && mRecomentList.get(1) != null) {
			mRecommendation02.loadImage(
					mRecomentList.get(1).cover,
					false,
					false,
					new NetworkedCacheableImageView1.OnImageLoadedListener() {
						@Override
						public void onImageLoaded(
								CacheableBitmapDrawable result) {
							if (result != null) {
								mRecommendation02.setImageDrawable(result);
							}
						}
					}, 3);
			mRecomTv02.setText(mRecomentList.get(1).appname);
			mRecommendation03.setImageDrawable(null);
			mRecomTv03.setText("");
		}
		if (mRecomentList.size() >= 3 && mRecomentList.get(2) != null) {
			mRecommendation03.loadImage(
					mRecomentList.get(2).cover,
					false,
					false,
					new NetworkedCacheableImageView1.OnImageLoadedListener() {
						@Override
						public void onImageLoaded(
								CacheableBitmapDrawable result) {
							if (result != null) {
								mRecommendation03.setImageDrawable(result);
							}
						}
					}, 3);
			mRecomTv03.setText(mRecomentList.get(2).appname);
		}
	}

	/**
	 * 返回，或打开已安装的推荐应用，未安装时跳转下载
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Closes only this activity.
			finish();
			break;
		case R.id.app_info_01:
			if (NetworkUtils.isNetworkAvailable(this)) {
				if (mRecomentList != null
						&& !mRecomentList.isEmpty()
						&& (mRecomentList.size() >= 1 && mRecomentList.get(0) != null)) {
					// A null from isInstall is treated as not installed, which sends the user to
					// the entry's url in the browser.
					if (Utils.isInstall(this, mRecomentList.get(0).packname) == null) {
						Log.i("appdev", "not installed");
						Utils.browseToDownLoad(this, mRecomentList.get(0).url);
					} else {
						Log.i("appdev", "is installed");
						// Only the first slot shows a toast before launching an installed app.
						ToastUtils.show(this, "已经绑定", Toast.LENGTH_SHORT);
						Utils.launchApplication(this,
								mRecomentList.get(0).packname);
					}
				}
			} else {
				// Without a network no entry is opened, not even one already installed, and a
				// warning tip is shown instead.
				Utils.showTips(R.drawable.tips_warning,
						R.string.netReqFail);
			}
			break;
		case R.id.app_info_02:
			if (NetworkUtils.isNetworkAvailable(this)) {
				if (mRecomentList != null
						&& !mRecomentList.isEmpty()
						&& (mRecomentList.size() >= 2 && mRecomentList.get(1) != null)) {
					if (Utils.isInstall(this, mRecomentList.get(1).packname) == null) {
						Log.i("appdev", "not installed");
						Utils.browseToDownLoad(this, mRecomentList.get(1).url);
					} else {
						Log.i("appdev", "is installed");
						Utils.launchApplication(this,
								mRecomentList.get(1).packname);
					}
				}
			} else {
				Utils.showTips(R.drawable.tips_warning,
						R.string.netReqFail);
			}
			break;
		case R.id.app_info_03:
			if (NetworkUtils.isNetworkAvailable(this)) {
				if (mRecomentList != null
						&& !mRecomentList.isEmpty()
						&& (mRecomentList.size() >= 3 && mRecomentList.get(2) != null)) {
					if (Utils.isInstall(this, mRecomentList.get(2).packname) == null) {
						Log.i("appdev", "not installed");
						Utils.browseToDownLoad(this, mRecomentList.get(2).url);
					} else {
						Log.i("appdev", "is installed");
						Utils.launchApplication(this,
								mRecomentList.get(2).packname);
					}
				}
			} else {
				Utils.showTips(R.drawable.tips_warning,
						R.string.netReqFail);
			}
			break;
		default:
			break;
		}

	}

}
