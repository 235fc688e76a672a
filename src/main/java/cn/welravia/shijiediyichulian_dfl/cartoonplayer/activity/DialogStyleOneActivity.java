/*
 * Shows a purchase dialog for the app, lets the user order it through one of two payment paths,
 * and fills a row of up to three recommended apps. onCreate reads the order details from the
 * launching Intent, requests recommendations and wires the click handlers. Every network result
 * comes back through the single handler field, which dispatches on msg.what. Under payType 0 a
 * JSON payload goes to MCRegistration and authentication is then polled every two seconds until it
 * succeeds or the retry budget runs out. Under payType 1 LeYiFu places the order, and
 * onActivityResult turns a result for request code 2014 into LeYiFu.tradecode and reports it back
 * through the same handler. The broadcast receiver is registered in onResume and unregistered in
 * onPause, so the two calls must stay paired.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.HandlerParamsConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.LeYiFu;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.OperateHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Behavior;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Constants;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.LoadingDialog;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.NetworkedCacheableImageView1;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.welravia.android.mc.MCRegistration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogStyleOneActivity extends Activity implements View.OnClickListener {
	private TextView user;
	private TextView btn_custom;
	private TextView order;
	private TextView negative;
	private TextView episodeName;
	private TextView price;
	private TextView state;
	private String custom_state;
	private int stateValue;
	/**
	 * Counts failed authentication replies while polling; it is reset to 0 only when the retry
	 * budget is exhausted.
	 */
	private int authCount;
	private String secretKey;

	private BaseApplication mBaseApplication;

	// 应用推荐
	private TextView stateDescrip, mRecomDesc01, mRecomDesc02, mRecomDesc03;
	private View red_line;
	private LinearLayout mRecomlayout;
	private NetworkedCacheableImageView1 mRecom01, mRecom02, mRecom03;
	private List<RecommendationListBean> mRecomentList;

	private String extention;
	/**
	 * Origin code from the extras, with values 1 to 5 handled. It selects which analytics event
	 * codes the cancel and order buttons report; any other value sends no event, but the buttons
	 * still act.
	 */
	private int order_From;

	public LoadingDialog loading;

	/**
	 * The handler sends this action after a successful authentication, and the receiver registered
	 * in onResume filters on it.
	 */
	public static final String REQUEST_CONTENT_ACTION = "cn.welravia.shijiediyichulian_dfl.REQUEST_CONTENT_ACTION";
	private MyBroadcastReciver reciver;
	private String appId;
	private String mPrice;
	private String goodname;
	private String goodsn;
	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_custom_dialog_one);

		loading = new LoadingDialog(this, "努力请求信息中..");
		mBaseApplication = BaseApplication.getInstance();

		// getExtras must return non-null here. The price string must parse as a float, because it
		// is multiplied by 100 and truncated to an int. For example, "12.5" becomes 1250 in
		// BaseApplication.unit_price.
		Bundle bundle = getIntent().getExtras();

		// 提示状态：弹出订购框，开通|加入会员,第二项提示（订购框提示）
		custom_state = bundle.getString("custom_state");

		// 提示状态 设置订购图层的文字段落样式
		stateValue = bundle.getInt("stateValue");

		// 获取应用（产品）ID.
		appId = bundle.getString("appId");
		// 获取订购应用的金额
		mPrice = bundle.getString("price");
		// 转为分,传递给乐易付金额是以分为单位的
		BaseApplication.unit_price = (int) (Float.valueOf(mPrice) * 100);
		// 获取应用(产品)名称.
		goodname = bundle.getString("episode_name");
		// 获取应用(产品)编号.
		goodsn = bundle.getString("goodsn");
		// secretKey签名及extention扩展安翼计费使用
		// 订购数量
		num = bundle.getInt("num");
		// 应用secretKey,安翼计费使用
		secretKey = bundle.getString("secretKey");
		// 合作商自定义扩展数据,安翼计费使用
		extention = bundle.getString("extention");

		order_From = bundle.getInt("order_From");

		user = (TextView) findViewById(R.id.user);
		btn_custom = (TextView) findViewById(R.id.btn_custom);
		order = (TextView) findViewById(R.id.order);
		negative = (TextView) findViewById(R.id.negative);
		episodeName = (TextView) findViewById(R.id.episode_name);
		price = (TextView) findViewById(R.id.price);
		state = (TextView) findViewById(R.id.state);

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

		red_line = findViewById(R.id.red_line);
		mRecomlayout = (LinearLayout) findViewById(R.id.mRecomlayout);

		// Asks for three recommendations starting at index 0; a successful reply fills the slots
		// through Recommendation in the handler.
		OperateHttpHelper.RequestRecommendation(handler, "R5", 0, 3);

		// When getBindTianYi returns 1, the state hint is removed from the layout.
		if (1 == GlobalInfo.getBindTianYi(this)) {
			state.setVisibility(View.GONE);
		}

		episodeName.setText(getString(R.string.app_name));
		price.setText(mPrice);

		btn_custom.setText(custom_state);
		btn_custom.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		btn_custom.setOnClickListener(this);

		order.setOnClickListener(this);

		negative.setOnClickListener(this);

		// A stored chat name replaces the user label; when none is stored, the layout's own text
		// stays.
		if (GlobalInfo.getChatName(this) != null) {
			user.setText(GlobalInfo.getChatName(this));
		}
		// Overrides the custom_state text set above, so the underlined button shows this fixed
		// label.
		btn_custom.setText("登陆");
	}

	@Override
	protected void onResume() {
		// A fresh receiver is created and registered on every resume, and onPause unregisters it,
		// so each resume/pause pair leaves none registered.
		super.onResume();

		// 创建BroadcastReceiver
		reciver = new MyBroadcastReciver();
		// 创建IntentFilter
		IntentFilter intentFilter = new IntentFilter();
		// 指定BroadcastReceiver监听的Action
		intentFilter.addAction(REQUEST_CONTENT_ACTION);
		// 注册BroadcastReceiver
		registerReceiver(reciver, intentFilter);
		// Page analytics start here and end in onPause.
		MobclickAgent.onPageStart("DialogStyleOneActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. The three recommendation images share the same logic and differ
		// only in list index 0, 1 or 2.
		switch (v.getId()) {

		// 弹框：视频观看，取消订购
		case R.id.negative:

			// Cancel reports the close event for the origin and then finishes. Origin 4 also
			// records in GlobalInfo that the order dialog was closed.
			if (1 == order_From) {
				Behavior.setRequest(mBaseApplication, "dg03", null,
						Utils.getVersion(this), null, null, null, null);
			} else if (2 == order_From) {
				Behavior.setRequest(mBaseApplication, "dg13", null,
						Utils.getVersion(this), null, null, null, null);
			} else if (4 == order_From) {
				GlobalInfo.setDialogClosed(this, Constants.closed_dialog.order);
				Behavior.setRequest(mBaseApplication, "dg23", null,
						Utils.getVersion(this), null, null, null, null);
			} else if (3 == order_From) {

				Behavior.setRequest(mBaseApplication, "dg33", null,
						Utils.getVersion(this), null, null, null, null);
			} else if (5 == order_From) {
				Behavior.setRequest(mBaseApplication, "dg43", null,
						Utils.getVersion(this), null, null, null, null);
			}
			finish();
			break;

		// 弹窗:点击立即订购
		case R.id.order:// 订购

			// Each origin reports one event to MobclickAgent and a pair of codes to Behavior
			// before any purchase starts.
			if (1 == order_From) {
				MobclickAgent.onEvent(this, "dg02");
				Behavior.setRequest(mBaseApplication, "dg02", "dg01",
						Utils.getVersion(this), null, null, null, null);
			} else if (2 == order_From) {
				MobclickAgent.onEvent(this, "dg12");
				Behavior.setRequest(mBaseApplication, "dg12", "dg11",
						Utils.getVersion(this), null, null, null, null);
			} else if (4 == order_From) {
				MobclickAgent.onEvent(this, "dg22");
				Behavior.setRequest(mBaseApplication, "dg22", "dg21",
						Utils.getVersion(this), null, null, null, null);
			} else if (3 == order_From) {
				MobclickAgent.onEvent(this, "dg32");
				Behavior.setRequest(mBaseApplication, "dg32", "dg31",
						Utils.getVersion(this), null, null, null, null);
			} else if (5 == order_From) {
				MobclickAgent.onEvent(this, "dg42");
				Behavior.setRequest(mBaseApplication, "dg42", "dg41",
						Utils.getVersion(this), null, null, null, null);
			}

			// Ordering starts only when getBuy returns 0; otherwise only the isBuy tip is shown. A
			// payType other than 0 or 1 does nothing.
			if (GlobalInfo.getBuy(this) == 0) {

				//订购开始
				if(BaseApplication.payType == 0){ // 安翼订购


					Log.i("DingGouTag", "开始订购！");

					try {
					JSONObject data = new JSONObject();
                    data.put("appId", appId);
                    data.put("price", mPrice);
                    data.put("goodname", goodname);
                    data.put("goodsn", goodsn);
                    data.put("num", num);
                    data.put("secretKey", secretKey);
                    // extention is the caller's value and the access token joined by a dash; for
                    // example, "abc" and token "t1" give "abc-t1".
                    data.put("extention", extention + "-" + BaseApplication.getInstance().mAccessToekn);

                        String json = data.toString();


                        //进行订购需要调的一个接口
                        MCRegistration mc = new MCRegistration();
                        // Mode 2 with the JSON string starts the order through MCRegistration. Its
                        // outcome is not read here; the authentication polling that follows
                        // detects it.
                        mc.commonBussinessFunction(DialogStyleOneActivity.this,2,null,null,json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    // Runs after the try/catch, so polling starts even when building the JSON
                    // threw.
                    DinGouCheck();

				}else if(BaseApplication.payType == 1) { // 乐易付请求订购

					Log.i("DingGouTag", " 乐易付订购");
					LeYiFu mLeYiFu = new LeYiFu(this);
					// Passes this activity's handler, so later replies from LeYiFu come back into
					// handleMessage.
					mLeYiFu.Order(handler);

				}


			} else {
				Utils.showTips(R.drawable.tips_success,
						R.string.isBuy);
			}
			break;

		// 应用推荐图片
		case R.id.recommentImg01:

			// Without a network only a warning tip is shown, and the recommendation list is not
			// consulted.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
				return;
			}
			if (mRecomentList != null && !mRecomentList.isEmpty()
					&& mRecomentList.size() >= 1) {

				// 什么也不做
				if (mRecomentList.get(0) == null) {
					return;
				}
				// When Utils.isInstall returns null, the item's url is opened for download;
				// otherwise the app is launched by its package name.
				if (null == Utils.isInstall(this,
						mRecomentList.get(0).packname)) {
					Log.i("chenzhj", "not installed");
					Utils.browseToDownLoad(this, mRecomentList.get(0).url);

				} else {
					Log.i("chenzhj", "is installed");
					Utils.launchApplication(this, mRecomentList.get(0).packname);
				}

			}

			break;

		// 应用推荐图片
		case R.id.recommentImg02:

			if (!NetworkUtils.isNetworkAvailable(this)) {
				Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
				return;
			}
			if (mRecomentList != null && !mRecomentList.isEmpty()
					&& mRecomentList.size() >= 2) {

				// 什么也不做
				if (mRecomentList.get(1) == null) {
					return;
				}
				if (null == Utils.isInstall(this,
						mRecomentList.get(1).packname)) {
					Log.i("chenzhj", "not installed");
					Utils.browseToDownLoad(this, mRecomentList.get(1).url);

				} else {
					Log.i("chenzhj", "is installed");
					Utils.launchApplication(this, mRecomentList.get(1).packname);
				}
			}
			break;

		// 应用推荐图片
		case R.id.recommentImg03:
			if (!NetworkUtils.isNetworkAvailable(this)) {
				Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
				return;
			}
			if (mRecomentList != null && !mRecomentList.isEmpty()
					&& mRecomentList.size() >= 3) {

				// 什么也不做
				if (mRecomentList.get(2) == null) {
					return;
				}
				if (null == Utils.isInstall(this,
						mRecomentList.get(2).packname)) {
					Log.i("chenzhj", "not installed");
					Utils.browseToDownLoad(this, mRecomentList.get(2).url);

				} else {
					Log.i("chenzhj", "is installed");
					Utils.launchApplication(this, mRecomentList.get(2).packname);
				}

			}
			break;
		}
	}
	
	/**
	 * 自定义广播
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only REQUEST_CONTENT_ACTION is handled, the same action the handler broadcasts after
			// a successful authentication.
			if (intent.getAction().equals(REQUEST_CONTENT_ACTION)) {
				Log.i("tag", "Get In this ");
				intent.getIntExtra("result", 0);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2014 is handled. resultCode 100 counts as success and sets
		// LeYiFu.tradecode to 0; any other code sets it to 1.
		if(requestCode == 2014){
			Bundle bundle = data.getExtras();
			if(null != bundle) {
				
				String is_success = resultCode == 100 ? true + "" : false + "";
				// Concatenating with "" turns a missing string extra into the text "null" and a
				// missing int into "0".
				String real_price = bundle.getInt("order_price")+"";
				String user_order_id =bundle.getString("order_id")+"";//乐易付订单号
				String error_code = bundle.getString("pay_result_id")+"";
				String error_msg =bundle.getString("pay_result_msg")+"";
				
				Log.i("DingGouTag","is_success=="+ is_success+
						"  real_price==="+ real_price+
						"  user_order_id=="+ user_order_id+
						"  error_code=="+error_code+
						"  error_msg=="+error_msg);
				
				if(is_success.contains("true")){
					// 支付成功
					LeYiFu.tradecode = 0;
				}else{
					// 支付失败
					LeYiFu.tradecode = 1;
				}
				
				// Reports the trade outcome; the reply is delivered to this activity's handler.
				LeYiFu.RequestTokenAndOrderBack(handler);
			}
		}
	}


	/**
	 * Posts message 44, which makes the handler send an authentication request, and shows the
	 * loading dialog. The handler dismisses the dialog on message 22 or 23, or when retries run
	 * out.
	 */
	public void DinGouCheck() {
		Message msg = handler.obtainMessage();
		msg.what = 44;
		handler.sendMessage(msg);
		Log.i("tag3", " dinggou loading show");
		loading.show();
	}
	
	/**
	 * Created with the activity and bound to the looper of the main thread, so every case runs on
	 * the UI thread and can touch views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
                int set_num = msg.arg2;
                Log.i("Http", "HANDLER_REQUEST_AUTH_SUCCESS");
                AuthenticationBean mAuthenticationBean = (AuthenticationBean) msg.obj;

                // A resultcode of -1 is a failure and is retried 2 seconds later while authCount
                // is at most 15. Counting 0 to 15 gives 16 retries, about 32 seconds, so the 17th
                // failure dismisses loading, finishes and shows BuyFail.
                int resultcode = mAuthenticationBean.resultcode;
                if (-1 == resultcode) {
                    // 鉴权失败
                    if (authCount <= 15) {
                        authCount++;
                        Message message = handler.obtainMessage();
                        message.what = 44;
                        handler.sendMessageDelayed(message, 2 * 1000);
                    } else {
                        authCount = 0;
                        if(loading.isShowing()) {
                            loading.dismiss();
                        }
                        Tofinish();
                        Utils.showTips(R.drawable.tips_success, R.string.BuyFail);
                    }
                } else{
                    Log.i("DingGouTag", "鉴权订购成功！");
                    // Any other resultcode is success: it requests the cartoon URL for set_num,
                    // taken from msg.arg2, and broadcasts REQUEST_CONTENT_ACTION with result 1.
                    BusinessHttpHelper.RequestCartoonUrl(handler, "0", "1", set_num, 0);

                    Intent i = new Intent(REQUEST_CONTENT_ACTION);
                    i.putExtra("result", 1);
                    sendBroadcast(i);
                    Log.i("tag", "发送订购广播！");
                }

                break;
			
			case 7:
				// Schedules another authentication request 2 seconds later only when getIsAllImg
				// returns 0; any other value does nothing.
				if (0 != GlobalInfo.getIsAllImg(DialogStyleOneActivity.this)) {
				} else {
					Message message = handler.obtainMessage();
					message.what = 44;
					handler.sendMessageDelayed(message, 2 * 1000);
				}

				break;

			// 应用推荐
			case HandlerParamsConfig.HANDLER_REQUEST_RECOMMENDATION_SUCCESS:
				Log.i("tag", "订购页应用推荐！！！！");
				RecommendationBean mRecommendationBean = (RecommendationBean) msg.obj;
				// A null bean or an empty list keeps the previous list and leaves the
				// recommendation row as it was.
				if (null != mRecommendationBean) {
					List<RecommendationListBean> list = mRecommendationBean.items;
					if (null != list && !list.isEmpty()) {
						mRecomentList = list;
						Recommendation(mRecomentList);
					}
				}
				break;

			case 22:
				if (loading.isShowing()) {
					Log.i("tag3", " BroadcastReceiver dinggou loading dismiss");
					loading.dismiss();
				}
				Utils.showTips(R.drawable.tips_success, R.string.BuySuccess);
				// Sets VideoActivity.isBuyTheFirstPay before closing the dialog after the success
				// tip.
				VideoActivity.isBuyTheFirstPay = true;
				finish();
				break;
			case 23:
				if (loading.isShowing()) {
					loading.dismiss();
				}

				break;
			// Restarts the poll through DinGouCheck, which also shows the loading dialog again.
			case 54:
				Log.i("DingGouTag", "走到DinGouCheck();");

				DinGouCheck();
				break;

			case 44:
				// Each 44 sends one authentication request with this handler; failures seen in
				// case 6 post another 44.
				BusinessHttpHelper.RequestAuthentication(handler, "", -1, -1, 0);
				break;

			default:
				break;
			}
		}
	};

	private void Tofinish() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters the receiver created in the matching onResume and ends the page analytics
		// started there.
		unregisterReceiver(reciver);
		MobclickAgent.onPageEnd("DialogStyleOneActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Fills up to three slots in list order and makes the row visible once the list has an item.
	 * Each non-null item clears the later slots first, so a list of two leaves slot three blank. A
	 * null entry leaves its own slot as it was. Images load asynchronously and are set only when
	 * the loaded drawable is non-null.
	 */
	public void Recommendation(List<RecommendationListBean> mRecomentList) {

		// 将推荐布局打开
		if (1 <= mRecomentList.size()) {
			red_line.setVisibility(View.VISIBLE);
			mRecomlayout.setVisibility(View.VISIBLE);

			if (mRecomentList.get(0) != null) {
				mRecom01.loadImage(mRecomentList.get(0).cover, false, false,
						new NetworkedCacheableImageView1.OnImageLoadedListener() {

							@Override
							public void onImageLoaded(CacheableBitmapDrawable result) {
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
		if (2 <= mRecomentList.size()) {
			if (mRecomentList.get(1) != null) {
				mRecom02.loadImage(mRecomentList.get(1).cover, false, false,
						new NetworkedCacheableImageView1.OnImageLoadedListener() {

							@Override
							public void onImageLoaded(CacheableBitmapDrawable result) {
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
		if (3 <= mRecomentList.size()) {

			if (mRecomentList.get(2) != null) {
				mRecom03.loadImage(mRecomentList.get(2).cover, false, false,
						new NetworkedCacheableImageView1.OnImageLoadedListener() {

							@Override
							public void onImageLoaded(CacheableBitmapDrawable result) {
								if (result != null) {
									mRecom03.setImageDrawable(result);
								}
							}
						}, 3);
				mRecomDesc03.setText(mRecomentList.get(2).appname);
			}

		}
	}
}
