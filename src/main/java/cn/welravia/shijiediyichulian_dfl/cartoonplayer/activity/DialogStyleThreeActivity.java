/*
 * Shows a dialog-styled screen with an order button, a dismiss button and up to three
 * recommended-app slots, and drives the order flow through a chain of HTTP requests whose results
 * come back as messages to one shared Handler. Pressing order first clears any logged-in flags,
 * then requests a token; each success message starts the next request (access token, then
 * authentication, then cartoon URL), and each failure or final result dismisses the loading dialog
 * and usually closes the screen. At creation the recommendation list is requested when the network
 * is up, and the response fills the three slots, which tap through to launching or downloading the
 * app.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welravia.lib.bitmapcache.CacheableBitmapDrawable;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.AuthenticationBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.RecommendationBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.RecommendationListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.buyproduct.NotificationIniti;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.HandlerParamsConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.OperateHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.LoadingDialog;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.NetworkedCacheableImageView1;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.NetworkedCacheableImageView1.OnImageLoadedListener;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DialogStyleThreeActivity extends Activity implements
		OnClickListener {

	/**
	 * Shown when an order starts or authentication passes; closed by the handler on most result
	 * messages.
	 */
	private LoadingDialog loadingDialog;
	private TextView order, negative;

	private View red_line;

	private Context context;

	/**
	 * Starts empty so taps on a slot before any response do nothing; replaced only by a non-empty
	 * list from the recommendation response.
	 */
	private List<RecommendationListBean> mRecomentList;

	private NetworkedCacheableImageView1 mRecom01, mRecom02, mRecom03;
	private LinearLayout recomLayout;
	private TextView mRecomDesc01, mRecomDesc02, mRecomDesc03;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_custom_dialog_three);

		loadingDialog = new LoadingDialog(this, "处理中..");

		order = (TextView) findViewById(R.id.order);
		negative = (TextView) findViewById(R.id.negative);

		red_line = findViewById(R.id.red_line);
		recomLayout = (LinearLayout) findViewById(R.id.recomLayout);
		mRecomentList = new ArrayList<RecommendationListBean>();
		mRecom01 = (NetworkedCacheableImageView1) findViewById(R.id.recommentImg01);
		mRecom02 = (NetworkedCacheableImageView1) findViewById(R.id.recommentImg02);
		mRecom03 = (NetworkedCacheableImageView1) findViewById(R.id.recommentImg03);
		mRecomDesc01 = (TextView) findViewById(R.id.recommentDesc01);
		mRecomDesc02 = (TextView) findViewById(R.id.recommentDesc02);
		mRecomDesc03 = (TextView) findViewById(R.id.recommentDesc03);
		mRecom01.setOnClickListener(this);
		mRecom02.setOnClickListener(this);
		mRecom03.setOnClickListener(this);

		// With no network no request is sent, so the recommendation area keeps its layout
		// visibility and the slots stay empty.
		if (NetworkUtils.isNetworkAvailable(this)) {
			OperateHttpHelper.RequestRecommendation(handler, "R6", 0, 3);
		}

		order.setOnClickListener(this);
		negative.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.negative:
			finish();
			break;
		case R.id.order:
			MobclickAgent.onEvent(DialogStyleThreeActivity.this, "订购框订购按钮");
			// The loading dialog is shown only after this check, so a failed check leaves no
			// dialog needing dismissal.
			if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
				Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
				return;
			}
			loadingDialog.show();
			// A stored login state of 1 is reset to logged out, with both binding flags, the login
			// count and the chat name cleared, before a fresh token is requested.
			if (GlobalInfo.getIsLogin(DialogStyleThreeActivity.this) == 1) {
				GlobalInfo.setIsLogin(DialogStyleThreeActivity.this, 0);
				GlobalInfo.setBindSina(DialogStyleThreeActivity.this, 0);
				GlobalInfo.setBindTianYi(DialogStyleThreeActivity.this, 0);
				GlobalInfo.setLoginNum(DialogStyleThreeActivity.this, 0);
				GlobalInfo.setChatName(this, " ");
			}
			BusinessHttpHelper.RequestToken(handler);
			break;
		case R.id.recommentImg01:
			if (!NetworkUtils.isNetworkAvailable(DialogStyleThreeActivity.this)) {
				Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
				return;
			}
			// The size check guards index 0, so a slot tapped before its item arrives, or with a
			// null entry, does nothing; the two cases below use the same pattern with indices 1
			// and 2.
			if (mRecomentList != null && !mRecomentList.isEmpty()
					&& mRecomentList.size() >= 1
					&& mRecomentList.get(0) != null) {
				String is_install = Utils.isInstall(
						DialogStyleThreeActivity.this,
						mRecomentList.get(0).packname);
				// A null result from the install check means the package is absent, so the item's
				// url is opened for download; any other value launches the installed package by
				// name.
				if (is_install == null) {
					Log.i("chenzhj", "not installed");
					Utils.browseToDownLoad(DialogStyleThreeActivity.this,
							mRecomentList.get(0).url);
				} else {
					Log.i("chenzhj", "is installed");
					Utils.launchApplication(DialogStyleThreeActivity.this,
							mRecomentList.get(0).packname);
				}
			}
			break;
		case R.id.recommentImg02:
			if (!NetworkUtils.isNetworkAvailable(DialogStyleThreeActivity.this)) {
				Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
				return;
			}
			if (mRecomentList != null && !mRecomentList.isEmpty()
					&& mRecomentList.size() >= 2
					&& mRecomentList.get(1) != null) {
				String is_install = Utils.isInstall(
						DialogStyleThreeActivity.this,
						mRecomentList.get(1).packname);
				if (is_install == null) {
					Log.i("chenzhj", "not installed");
					Utils.browseToDownLoad(DialogStyleThreeActivity.this,
							mRecomentList.get(1).url);
				} else {
					Log.i("chenzhj", "is installed");
					Utils.launchApplication(DialogStyleThreeActivity.this,
							mRecomentList.get(1).packname);
				}
			}
			break;
		case R.id.recommentImg03:
			if (!NetworkUtils.isNetworkAvailable(DialogStyleThreeActivity.this)) {
				Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
				return;
			}
			if (mRecomentList != null && !mRecomentList.isEmpty()
					&& mRecomentList.size() >= 3
					&& mRecomentList.get(2) != null) {
				String is_install = Utils.isInstall(
						DialogStyleThreeActivity.this,
						mRecomentList.get(2).packname);
				if (is_install == null) {
					Log.i("chenzhj", "not installed");
					Utils.browseToDownLoad(DialogStyleThreeActivity.this,
							mRecomentList.get(2).url);
				} else {
					Log.i("chenzhj", "is installed");
					Utils.launchApplication(DialogStyleThreeActivity.this,
							mRecomentList.get(2).packname);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created as a field initializer, so it is bound to the looper of the thread that builds the
	 * activity; every HTTP helper here reports to this same instance, which is how one request's
	 * success triggers the next.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Token failure only removes the dialog and leaves the screen open for another
			// attempt.
			case HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL:
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case HandlerParamsConfig.HANDLER_REQUEST_ACCESSTOKEN_FAIL:
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				tofinish();
				Utils.showTips(R.drawable.tips_success,
						R.string.third_accound_change_fail);
				break;
			case HandlerParamsConfig.HANDLER_REQUEST_ACCESSTOKEN_SUCCESS:
				// Access token success starts the authentication step, whose result returns as
				// message code 6.
				BusinessHttpHelper.RequestAuthentication(handler, "", 0, 0, 0);
				break;
			case 6:
				// Assumes msg.obj is a non-null AuthenticationBean; a resultcode of -1 clears the
				// buy and auth flags and closes the screen, while any other code keeps the dialog
				// up and requests the cartoon URL.
				AuthenticationBean mAuthenticationBean = (AuthenticationBean) msg.obj;
				int resultcode = mAuthenticationBean.resultcode;
				if (-1 == resultcode) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					GlobalInfo.setBuy(BaseApplication.getInstance(), 0);
					GlobalInfo.setAuth(BaseApplication.getInstance(), 0);
					Utils.showTips(R.drawable.tips_success,
							R.string.third_accound_change_success);
					tofinish();
				} else {
					loadingDialog.show();
					BusinessHttpHelper.RequestCartoonUrl(handler, "0", "1",
							-9999, 0);
				}
				break;
			case HandlerParamsConfig.HANDLER_REQUEST_PUSH_FAIL:
				// Push registration is retried in the background; a further push failure message
				// leads back here again.
				RegeistPush();
				break;
			case 7:
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				Utils.showTips(R.drawable.tips_warning, R.string.auth_fail);
				break;
			// Codes 22 and 23 are handled identically: dismiss, show the success tip and close.
			case 22:
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				Utils.showTips(R.drawable.tips_success,
						R.string.third_accound_change_success);
				tofinish();
				break;
			case 23:
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				Utils.showTips(R.drawable.tips_success,
						R.string.third_accound_change_success);
				tofinish();
				break;
			case HandlerParamsConfig.HANDLER_REQUEST_RECOMMENDATION_SUCCESS:
				Log.i("tag", "订购页应用推荐！！！！");
				RecommendationBean mRecommendationBean = (RecommendationBean) msg.obj;
				if (mRecommendationBean != null) {
					List<RecommendationListBean> list = mRecommendationBean.items;
					// An empty or missing list is ignored, so earlier slot contents and the
					// layout's visibility stay as they were.
					if (list != null && !list.isEmpty()) {
						mRecomentList = list;
						Recommendation(mRecomentList);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	public void tofinish() {
		finish();
	}

	/**
	 * Slots are filled in order, each stage blanking the later slots before they may be refilled.
	 * For example, with two items slot 1 and slot 2 get images and names, and slot 3 is cleared by
	 * the second stage; with one item slots 2 and 3 are both cleared.
	 */
	public void Recommendation(List<RecommendationListBean> mRecomentList) {
		// The red line and the recommendation layout become visible only here, and only when at
		// least one item exists, even if that item is null.
		if (mRecomentList.size() >= 1) {
			red_line.setVisibility(View.VISIBLE);
			recomLayout.setVisibility(View.VISIBLE);
			// When the first item is null, slots 2 and 3 are not cleared by this stage and keep
			// any earlier contents unless the stages below overwrite them.
			if (mRecomentList.get(0) != null) {
				mRecom01.loadImage(mRecomentList.get(0).cover, false, false,
						new OnImageLoadedListener() {

							@Override
							public void onImageLoaded(
									CacheableBitmapDrawable result) {
								// A failed load yields null and leaves the slot's current drawable
								// in place.
								if (result != null) {
									mRecom01.setImageDrawable(result);
								}
							}
						}, 3);

				mRecomDesc01.setText(mRecomentList.get(0).appname);
				mRecom02.setImageDrawable(null);
				mRecomDesc02.setText("");
				mRecom03.setImageDrawable(null);
				mRecomDesc03.setText("");
			}

		}
		if (mRecomentList.size() >= 2) {
			if (mRecomentList.get(1) != null) {
				mRecom02.loadImage(mRecomentList.get(1).cover, false, false,
						new OnImageLoadedListener() {
							@Override
							public void onImageLoaded(
									CacheableBitmapDrawable result) {
								if (result != null) {
									mRecom02.setImageDrawable(result);
								}
							}
						}, 3);
				mRecomDesc02.setText(mRecomentList.get(1).appname);
				mRecom03.setImageDrawable(null);
				mRecomDesc03.setText("");
			}
		}
		if (mRecomentList.size() >= 3) {
			if (mRecomentList.get(2) != null) {
				mRecom03.loadImage(mRecomentList.get(2).cover, false, false,
						new OnImageLoadedListener() {
							@Override
							public void onImageLoaded(
									CacheableBitmapDrawable result) {
								if (result != null) {
									mRecom03.setImageDrawable(result);
								}
							}
						}, 3);
				mRecomDesc03.setText(mRecomentList.get(2).appname);
			}
		}
	}

	/**
	 * Registration runs in an AsyncTask so it stays off the main thread; it happens only when the
	 * network is up and the user accepts messages, and the handler is passed in so registration
	 * results come back to it.
	 */
	private void RegeistPush() {
		final NotificationIniti notifiReg = NotificationIniti.createObject();

		AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				if (NetworkUtils
						.isNetworkAvailable(DialogStyleThreeActivity.this)) {
					if (GlobalInfo
							.getAcceptMsg(DialogStyleThreeActivity.this)) {
						notifiReg.onRegister(DialogStyleThreeActivity.this,
								handler);
					}
				}
				return null;
			}
		};
		task.execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and resume are paired with page end and pause in onPause so the analytics
		// library can time this screen.
		MobclickAgent.onPageStart("DialogStyleThreeActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DialogStyleThreeActivity");
		MobclickAgent.onPause(this);
	}
}
