/*
 * Builds the home screen for one cartoon work. It fills a chapter grid from the local database,
 * shows three recommended apps and an image carousel, and turns network replies into screen
 * updates. onCreateView picks an off-line or on-line layout from GlobalInfo.getWorksStatus and
 * seeds built-in recommendation and carousel entries. It then starts HTTP requests with the shared
 * Handler `handler`, whose branches replace the seeded data and drive the authentication and
 * purchase flow. A second handler, MyHandler, reposts itself to auto-advance the carousel, and a
 * broadcast receiver registered in onCreate can switch the order button into its bought state.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welravia.lib.bitmapcache.CacheableBitmapDrawable;
import cn.welravia.lib.utils.IntentUtils;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.lib.utils.ToastUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.AppSettings;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.DialogStyleOneActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.DiscussionActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.DownLoadActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.ExistWorksActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.MainActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.OffLineTipActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.RecommendationActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.VideoActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter.CarouselAdapter;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter.ChapterAdapter;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.AuthenticationBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.AuthticationListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BehaviourBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BindNumBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.CarouselBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.CarouselListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.CatelogBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.RecommendationBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.RecommendationListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.UserInfoBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.UserInfoListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.WorksStateBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.HandlerParamsConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.OperateHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.quickaction.ActionItem;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.quickaction.QuickAction;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Behavior;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Constants;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GetCartoon;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.LoadingDialog;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.NetworkedCacheableImageView1;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.NetworkedCacheableImageView1.OnImageLoadedListener;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on every view wired in initUI and for carousel page changes, so the dot
 * indicators follow the selected page.
 */
public class HomePageFrament extends Fragment implements OnClickListener,
		OnPageChangeListener {
	private LinearLayout mRank01;
	private LinearLayout mRank02;
	private LinearLayout mRank03;

	private LinearLayout on_line;
	private LinearLayout off_line;

	private RelativeLayout mEnter;

	private ImageView mSpread;

	private GridView gridview;
	private ChapterAdapter adapter;
	/**
	 * Chapters shown in the grid. onCreateView reloads this list from the database, and the
	 * token-failure branch of handler checks it to decide whether watching is disabled.
	 */
	List<ChapterListBean> mChapterList;

	protected LayoutInflater localLayoutInflater;

	private ImageView imageView;
	private ImageView[] imageViews;
	private NetworkedCacheableImageView1 carousel;

	/**
	 * The introduction text and the spread icon both toggle this one flag.
	 */
	private boolean isSpread = true; // true while the introduction is clipped

	private QuickAction mQuickAction;
	private ImageView mMoreBtn;
	private RelativeLayout mDownLoad;
	private RelativeLayout mOrder;
	private RelativeLayout mGoWatch;
	private TextView mOrderText;
	private TextView mWatch;

	/**
	 * Ids given to the QuickAction items and compared in the item click listener; they only need
	 * to be distinct.
	 */
	private static final int ID_APP_RECOMMEND = 1;
	private static final int ID_DISCUSSION_GROUP = 2;
	private static final int ID_SETTINGS = 3;

	private NetworkedCacheableImageView1 mRecommendation01;
	private NetworkedCacheableImageView1 mRecommendation02;
	private NetworkedCacheableImageView1 mRecommendation03;
	/**
	 * Both dialogs are rebuilt in each onCreate. loadingDialog is shown before the authentication
	 * requests from the order button and onResume. This class only ever dismisses `loading`, in
	 * handler branches 6, 7, 22 and 23.
	 */
	public static LoadingDialog loadingDialog;
	public static LoadingDialog loading;
	private DBManager mDBManager;
	private BaseApplication mApplication;
	private Activity mContext;
	private TextView mIntroduction;
	List<CatelogBean> mList;
	private BaseApplication mBaseApplication;
	/**
	 * Line count of the introduction, measured once in the first global layout pass.
	 */
	private int lineConut;
	private List<RecommendationListBean> mRecommendationList;
	/**
	 * Apps behind the three rank tiles. initData or initOffLine seed it, and a non-empty server
	 * reply replaces it. The rank click handlers read entries 0, 1 and 2 by position.
	 */
	private List<RecommendationListBean> mRecomentList;

	private CarouselAdapter mCarouselAdapter;
	private CarouselBean mCarouselBean;
	/**
	 * Carousel entries. The list starts with one local entry from initCarousel and is swapped for
	 * the server list when that list is non-empty. MyHandler uses its size to wrap the
	 * auto-advance index.
	 */
	public List<CarouselListBean> mCarouselList;
	private TextView off_description;
	private LinearLayout tip;
	private TextView isContinued;
	private LinearLayout noChapterTip;

	private BehaviourBean mBehaviourBean;
	private List<BehaviourBean> mBehaviorList;

	private TextView mRecomTv01;
	private TextView mRecomTv02;
	private TextView mRecomTv03;

	private String nickName;
	/**
	 * Makes the global layout listener measure and clip the introduction only on the first layout
	 * pass, not on every later relayout.
	 */
	private boolean first = true;

	public static String showText;
	private MyBroadcastReciver reciver;

	/**
	 * Keeps the host activity as mContext. Every later step (dialogs, inflater, receiver
	 * registration, GlobalInfo reads) uses it, and the fragment lifecycle runs onAttach before
	 * onCreate.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseApplication = BaseApplication.getInstance();
		mDBManager = DBManager.getInstance(BaseApplication.getInstance());
		localLayoutInflater = LayoutInflater.from(mContext);
		// The dialogs are static, so each new fragment instance replaces the previous instance's
		// dialogs.
		loadingDialog = new LoadingDialog(mContext, "努力请求信息中..");
		loading = new LoadingDialog(mContext, "努力请求信息中..");
		Log.i("version", "version" + "==" + Utils.getVersion(mContext));

		// The receiver is registered on the activity and must stay paired with the unregister call
		// in onDestroy. Registering it a second time without unregistering would leave a stray
		// receiver.
		reciver = new MyBroadcastReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.welravia.shijiediyichulian_dfl.REQUEST_CONTENT_ACTION");
		mContext.registerReceiver(reciver, filter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(reciver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the pending carousel tick. MyHandler reposts itself, so without this the loop
		// would keep calling carsourPager after the view is torn down.
		myHandler.removeMessages(1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.activity_homepage,
				container, false);
		// initUI must run first, because it looks up every view and creates the grid adapter that
		// later steps call setData on.
		initUI(view);
		initPopMenu();
		// Depends on mIntroduction and mSpread, which initUI has just assigned.
		initIntroduction();


		// Status 2 seeds the off-line recommendation set and any other status the on-line set.
		// Both assign imageviews and mRecomentList, which initRecommendation reads on the next
		// line, so this order must hold.
		if (GlobalInfo.getWorksStatus(mContext) == 2) {
			initOffLine();
		} else {
			initData();
		}
		initRecommendation(mRecomentList);

		mChapterList = mDBManager.getContenList();
		// Status 2 shows the off-line panel with its notice and requests the R2 recommendations.
		// Status 1 may open the notice screen, fills the grid and requests R1 recommendations plus
		// the carousel. Any other status makes no request here.
		if (GlobalInfo.getWorksStatus(mContext) == 2) {
			on_line.setVisibility(View.GONE);
			off_line.setVisibility(View.VISIBLE);
			tip.setVisibility(View.VISIBLE);
			off_description.setText(GlobalInfo.getNotice(mContext));
			OperateHttpHelper.RequestRecommendation(handler, "R2", 0, 3);

		} else if (GlobalInfo.getWorksStatus(mContext) == 1) {
			// The notice screen opens only when an expiry time is set and a notice exists.
			if (GlobalInfo.getExpiretime(mContext) != 0
					&& GlobalInfo.getNotice(mContext) != null) {
				Intent intent = new Intent(mContext, OffLineTipActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("notice", GlobalInfo.getNotice(mContext));
				intent.putExtras(bundle);
				startActivity(intent);
			}
			Log.i("22222", mBaseApplication.getChapterList() + " 22222");
			if (mChapterList != null) {
				if (!mChapterList.isEmpty()) {

					adapter.setData(mChapterList);

					noChapterTip.setVisibility(View.GONE);
					gridview.setVisibility(View.VISIBLE);

				} else {
					mGoWatch.setEnabled(false);
					mGoWatch.setBackgroundResource(R.drawable.btn_watch_dark);
					noChapterTip.setVisibility(View.VISIBLE);
					gridview.setVisibility(View.GONE);
				}

			} else {
				noChapterTip.setVisibility(View.VISIBLE);
				gridview.setVisibility(View.GONE);
				mGoWatch.setEnabled(false);
				mGoWatch.setBackgroundResource(R.drawable.btn_watch_dark);
			}

			// Both requests are given handler, whose recommendation and carousel branches swap the
			// seeded entries for the server lists.
			OperateHttpHelper.RequestRecommendation(handler, "R1", 0, 3);
			OperateHttpHelper.RequestCarousel(handler, Constants.Carousel.carousel, 0, 3);

		}

		// Reads the database again and applies the same grid and empty-tip rules for every status,
		// so a status other than 1 or 2 still gets a filled grid. A null or empty list hides the
		// grid and greys out and disables the watch button.
		mChapterList = mDBManager.getContenList();
		if (mChapterList != null) {
			if (!mChapterList.isEmpty()) {
				noChapterTip.setVisibility(View.GONE);
				gridview.setVisibility(View.VISIBLE);
				adapter.setData(mChapterList);
			} else {
				noChapterTip.setVisibility(View.VISIBLE);
				gridview.setVisibility(View.GONE);
				mGoWatch.setEnabled(false);
				mGoWatch.setBackgroundResource(R.drawable.btn_watch_dark);

			}

		} else {
			noChapterTip.setVisibility(View.VISIBLE);

			gridview.setVisibility(View.GONE);
			mGoWatch.setEnabled(false);
			mGoWatch.setBackgroundResource(R.drawable.btn_watch_dark);
		}

		// Needs carsourPager and dotGroup from initUI, and must run before the first carousel tick
		// is posted.
		initCarousel();

		// Starts the auto-advance loop. The first tick fires after sleepTime milliseconds, and
		// MyHandler schedules every later one.
		myHandler = new MyHandler();
		Message message = new Message();
		message.what = 1;
		myHandler.sendMessageDelayed(message, sleepTime);

		return view;

	}

	/**
	 * Seeds three on-line recommendations. Each cover is a local drawable id stored as a string,
	 * index-matched with imageviews. initRecommendation shows imageviews and appname, while the
	 * rank click handlers use url and packname.
	 */
	private void initData() {
		imageviews = new int[] { R.drawable.bg_r1_1, R.drawable.bg_r1_2,
				R.drawable.bg_r1_3 };
		mRecomentList = new ArrayList<RecommendationListBean>();
		Resources res1 = mContext.getResources();
		int identifier1 = res1.getIdentifier(
				mContext.getPackageName() + ":drawable/"
						+ "bg_recommendation_01", null, null);
		RecommendationListBean mRecommendationListBean1 = new RecommendationListBean();
		mRecommendationListBean1.cover = String.valueOf(imageviews[0]);
		mRecommendationListBean1.url = "http://203.0.113.10/dmcms/uploadfile/offprint/dl/20130927/mh201203160200084507_463_020000000003.apk";
		mRecommendationListBean1.appname = "B型血什么不好！？";
		mRecommendationListBean1.packname = "cn.welravia.mh201203160200084507";
		mRecomentList.add(mRecommendationListBean1);
		Resources res2 = mContext.getResources();
		int identifier2 = res2.getIdentifier(
				mContext.getPackageName() + ":drawable/"
						+ "bg_recommendation_02", null, null);
		RecommendationListBean mRecommendationListBean2 = new RecommendationListBean();
		mRecommendationListBean2.cover = String.valueOf(imageviews[1]);
		mRecommendationListBean2.url = "http://203.0.113.10/dmcms/uploadfile/offprint/dl/20130929/mh2013012406224400000083750390_126_020000000003.apk";
		mRecommendationListBean2.appname = "一万种恋爱";
		mRecommendationListBean2.packname = "cn.welravia.mh2013012406224400000083750390";
		mRecomentList.add(mRecommendationListBean2);
		Resources res3 = mContext.getResources();
		int identifier3 = res3.getIdentifier(
				mContext.getPackageName() + ":drawable/"
						+ "bg_recommendation_03", null, null);
		RecommendationListBean mRecommendationListBean3 = new RecommendationListBean();
		mRecommendationListBean3.cover = String.valueOf(imageviews[2]);
		mRecommendationListBean3.url = "http://203.0.113.10/dmcms/uploadfile/offprint/dl/20130929/mh2013012406241700000046330483_132_020000000003.apk";
		mRecommendationListBean3.appname = "一夕一夏";
		mRecommendationListBean3.packname = "cn.welravia.mh2013012406241700000046330483";
		mRecomentList.add(mRecommendationListBean3);

	}

	/**
	 * Same layout as initData but with the off-line drawable set and three different apps. Like
	 * initData, it must assign imageviews before initRecommendation runs.
	 */
	private void initOffLine() {
		imageviews = new int[] { R.drawable.bg_r2_1, R.drawable.bg_r2_2,
				R.drawable.bg_r2_3 };
		mRecomentList = new ArrayList<RecommendationListBean>();
		Resources res1 = mContext.getResources();
		int identifier1 = res1.getIdentifier(
				mContext.getPackageName() + ":drawable/"
						+ "bg_recommendation_01", null, null);
		RecommendationListBean mRecommendationListBean1 = new RecommendationListBean();
		mRecommendationListBean1.cover = String.valueOf(imageviews[0]);
		mRecommendationListBean1.url = "http://203.0.113.10/dmcms/uploadfile/offprint/dl/20130927/mh201306280200092404_709_020000000003.apk";
		mRecommendationListBean1.appname = "世界之树";
		mRecommendationListBean1.packname = "cn.welravia.mh201306280200092404";
		mRecomentList.add(mRecommendationListBean1);
		Resources res2 = mContext.getResources();
		int identifier2 = res2.getIdentifier(
				mContext.getPackageName() + ":drawable/"
						+ "bg_recommendation_02", null, null);
		RecommendationListBean mRecommendationListBean2 = new RecommendationListBean();
		mRecommendationListBean2.cover = String.valueOf(imageviews[1]);
		mRecommendationListBean2.url = "http://203.0.113.10/dmcms/uploadfile/offprint/dl/20130927/mh201309010200093682_625_020000000003.apk";
		mRecommendationListBean2.appname = "世界文化研究部";
		mRecommendationListBean2.packname = "cn.welravia.mh201309010200093682";
		mRecomentList.add(mRecommendationListBean2);
		Resources res3 = mContext.getResources();
		int identifier3 = res3.getIdentifier(
				mContext.getPackageName() + ":drawable/"
						+ "bg_recommendation_03", null, null);
		RecommendationListBean mRecommendationListBean3 = new RecommendationListBean();
		mRecommendationListBean3.cover = String.valueOf(imageviews[2]);
		mRecommendationListBean3.url = "http://203.0.113.10/dmcms/uploadfile/offprint/dl/20130927/mh2013012406240900000086290469_619_020000000003.apk";
		mRecommendationListBean3.appname = "世界边缘的拼图";
		mRecommendationListBean3.packname = "cn.welravia.mh2013012406240900000086290469";
		mRecomentList.add(mRecommendationListBean3);
	}

	private ImageView[] mImageViews;
	private int currentItem = 0;

	/**
	 * Builds a one-entry local carousel. The entry's picture is the drawable id stored as a
	 * string, its type is carousel_type_four, and its address is the identifier looked up just
	 * above.
	 */
	public void initCarousel() {
		images = new int[] { R.drawable.bg_homepage_viewpager };
		mCarouselList = new ArrayList<CarouselListBean>();
		Resources res1 = mContext.getResources();
		int identifier1 = res1.getIdentifier(
				mContext.getPackageName() + ":drawable/"
						+ "bg_recommendation_01", null, null);
		CarouselListBean mCarouselListBean1 = new CarouselListBean();
		mCarouselListBean1.pics = String.valueOf(images[0]);
		mCarouselListBean1.type = Constants.Carousel.carousel_type_four;
		mCarouselListBean1.address = identifier1;
		mCarouselListBean1.action = null;
		mCarouselList.add(mCarouselListBean1);

		// Dots must exist before paging starts, because onPageSelected indexes tips.
		setDot(mCarouselList);

		// The adapter gets the entry list, the images array and handler. The carousel branch of
		// handler later calls setData on this same adapter.
		mCarouselAdapter = new CarouselAdapter(mContext, mCarouselList, images,
				handler);
		carsourPager.setAdapter(mCarouselAdapter);

		// swallow touches so the pager can only be moved by the slider
		carsourPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// The fragment itself updates the dot indicators whenever a page is selected, whether by
		// the auto-advance loop or by setCurView.
		carsourPager.setOnPageChangeListener(this);

	}

	/**
	 * Rebuilds one dot per carousel entry, with the first dot in the selected drawable and the
	 * rest in hover. The group is cleared first, so a later server reply does not append to the
	 * old dots. Example: 3 entries give a tips array of length 3 with dot 0 selected.
	 */
	public void setDot(List<CarouselListBean> mCarouselList) {

		dotGroup.removeAllViews();

		tips = new ImageView[mCarouselList.size()];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(mContext);
			// These 10x10 params are replaced by the wrap-content params passed to addView below.
			imageView.setLayoutParams(new LayoutParams(10, 10));
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.news_diang);
			} else {
				tips[i].setBackgroundResource(R.drawable.news_diang_hover);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;

			dotGroup.addView(imageView, layoutParams);
		}
	}

	/**
	 * Measures the introduction once after layout. More than two lines shows the spread icon and
	 * clips the text to two lines; two or fewer hides the icon (INVISIBLE still keeps its space).
	 * Example: a 5-line text gives lineConut 5, so it is clipped to 2 lines with the icon visible.
	 */
	private void initIntroduction() {

		ViewTreeObserver vto = mIntroduction.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (first) {
					lineConut = mIntroduction.getLineCount();
					Log.e("vvv", "1.lineConut=" + lineConut);
					if (lineConut > 2) {
						mSpread.setVisibility(View.VISIBLE);
						mIntroduction.setLines(2);
					} else if (lineConut <= 2) {
						mSpread.setVisibility(View.INVISIBLE);
					}
					first = false;
				}

			}
		});

		// The end ellipsis marks clipped text. The collapse path in onClick sets it again after
		// expanding removed it.
		mIntroduction.setEllipsize(TruncateAt.valueOf("END"));
		mIntroduction.setOnClickListener(this);
	}

	private void initPopMenu() {
		createActionItem();
	}

	/**
	 * `images` feeds the carousel adapter and is the wrap bound in MyHandler when no carousel list
	 * exists. `imageviews` holds the three recommendation covers picked by initData or
	 * initOffLine.
	 */
	private int[] images, imageviews;
	/**
	 * Delay in milliseconds used for both the first carousel tick and every repost.
	 */
	private int sleepTime = 3000;
	public MyHandler myHandler;
	private ViewGroup dotGroup;
	private ImageView[] tips;
	private ViewPager carsourPager;
	private ArrayList<View> pageViews;


	/**
	 * Looks up every view from the inflated layout, sets up the chapter grid and its adapter, and
	 * wires the click listeners. onCreateView calls it before any step that touches these fields.
	 */
	public void initUI(View view) {
		mMoreBtn = (ImageView) view.findViewById(R.id.more);
		gridview = (GridView) view.findViewById(R.id.mGridView);

		mIntroduction = (TextView) view.findViewById(R.id.mIntroduction);
		mSpread = (ImageView) view.findViewById(R.id.spread);
		mDownLoad = (RelativeLayout) view.findViewById(R.id.download);

		mGoWatch = (RelativeLayout) view.findViewById(R.id.watch);
		mWatch = (TextView) view.findViewById(R.id.mWatch);
		mOrder = (RelativeLayout) view.findViewById(R.id.order);

		mOrderText = (TextView) view.findViewById(R.id.mOrder);

		mRecommendation01 = (NetworkedCacheableImageView1) view
				.findViewById(R.id.mRecomendation01);
		mRecommendation02 = (NetworkedCacheableImageView1) view
				.findViewById(R.id.mRecommendation02);
		mRecommendation03 = (NetworkedCacheableImageView1) view
				.findViewById(R.id.mRecommendation03);

		mRank01 = (LinearLayout) view.findViewById(R.id.mRank01);
		mRank02 = (LinearLayout) view.findViewById(R.id.mRank02);
		mRank03 = (LinearLayout) view.findViewById(R.id.mRank03);

		mRecomTv01 = (TextView) view.findViewById(R.id.mRecomTv01);
		mRecomTv02 = (TextView) view.findViewById(R.id.mRecomTv02);
		mRecomTv03 = (TextView) view.findViewById(R.id.mRecomTv03);

		dotGroup = (ViewGroup) view.findViewById(R.id.dot_group);

		carsourPager = (ViewPager) view.findViewById(R.id.guidePages);

		on_line = (LinearLayout) view.findViewById(R.id.on_line);
		off_line = (LinearLayout) view.findViewById(R.id.off_line);
		mEnter = (RelativeLayout) view.findViewById(R.id.enter);
		tip = (LinearLayout) view.findViewById(R.id.tip);
		isContinued = (TextView) view.findViewById(R.id.isContinued);

		off_description = (TextView) view.findViewById(R.id.off_description);
		noChapterTip = (LinearLayout) view.findViewById(R.id.noChapterTip);

		// Starts with an empty list, so the grid stays hidden and the no-chapter tip shows until
		// onCreateView loads the database.
		mChapterList = new ArrayList<ChapterListBean>();
		if (mChapterList != null) {
			if (mChapterList.isEmpty()) {
				gridview.setVisibility(View.GONE);
				noChapterTip.setVisibility(View.VISIBLE);

			} else {
				gridview.setVisibility(View.VISIBLE);
				noChapterTip.setVisibility(View.GONE);
			}
		} else {
			gridview.setVisibility(View.GONE);
			noChapterTip.setVisibility(View.VISIBLE);
		}
		// Title show method 1 gives two grid columns; any other value gives four.
		if (GlobalInfo.getTitleShowMethod(mContext) == 1) {
			gridview.setNumColumns(2);

		} else {
			gridview.setNumColumns(4);

		}
		// The adapter is built on the empty list and given the same handler that receives network
		// replies. Later setData calls swap its contents.
		adapter = new ChapterAdapter(mContext, handler, mChapterList,
				Constants.Chapter_Type.chapter_home_page);
		gridview.setAdapter(adapter);


		mMoreBtn.setOnClickListener(this);
		mGoWatch.setOnClickListener(this);
		mOrder.setOnClickListener(this);
		mSpread.setOnClickListener(this);
		mDownLoad.setOnClickListener(this);
		mRank01.setOnClickListener(this);
		mRank02.setOnClickListener(this);
		mRank03.setOnClickListener(this);
		mEnter.setOnClickListener(this);

	}

	/**
	 * Main-thread target handed to the HTTP helpers, the chapter adapter and the carousel adapter.
	 * HandlerParamsConfig constants share one what-code space with the literal codes 6, 7, 22, 23
	 * and 30, so new codes must not collide with them.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL:
				// no chapters available: disable watching
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if (mChapterList == null || mChapterList.isEmpty()) {
					gridview.setVisibility(View.GONE);
					noChapterTip.setVisibility(View.VISIBLE);
					mGoWatch.setEnabled(false);
					mGoWatch.setBackgroundResource(R.drawable.btn_watch_dark);
				}
				break;

			// After an access token arrives, repeats the on-line recommendation and carousel
			// requests that onCreateView makes for status 1.
			case HandlerParamsConfig.HANDLER_REQUEST_ACCESSTOKEN_SUCCESS:
				OperateHttpHelper.RequestRecommendation(handler, "R1", 0, 3);
				OperateHttpHelper.RequestCarousel(handler, Constants.Carousel.carousel, 0, 3);
				break;

			case 6:
				// authentication result
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				// set_num comes from arg2. arg1 is forwarded as pageIndex and the bundle key arg3
				// as order_From.
				int set_num = msg.arg2;

				Bundle bundle1 = msg.getData();

				int order_From = bundle1.getInt("arg3");

				AuthenticationBean mAuthenticationBean = (AuthenticationBean) msg.obj;
				int resultcode = mAuthenticationBean.resultcode;
				// A resultcode of -1 clears the all-images, buy and auth flags. It then opens one
				// DialogStyleOneActivity per returned product, each with product name, price, id,
				// app id, secret key and extension. An empty product list opens nothing.
				if (-1 == resultcode) {
					loading.dismiss();
					GlobalInfo.setIsAllImg(mContext, 0);
					GlobalInfo.setBuy(mContext, 0);
					GlobalInfo.setAuth(mContext, 0);
					List<AuthticationListBean> mAuthList = mAuthenticationBean.products;
					for (int i = 0; i < mAuthList.size(); i++) {

						Intent intent = new Intent(mContext,
								DialogStyleOneActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("episode_name",
								mAuthList.get(i).productname);
						bundle.putString("price", mAuthList.get(i).productprice);
						bundle.putString("appId",
								mContext.getString(R.string.app_id));
						bundle.putString("goodsn", mAuthList.get(i).productid);
						bundle.putInt("num", 1);
						bundle.putString("secretKey",
								mContext.getString(R.string.secret_key));
						// The extension is the channel id and the app version joined by a hyphen.
						bundle.putString(
								"extention",
								mContext.getString(R.string.channel_id) + "-"
										+ Utils.getVersion(mContext));
						bundle.putInt("pageIndex", msg.arg1);
						bundle.putInt("order_From", order_From);
						intent.putExtras(bundle);
						startActivity(intent);

					}

				} else {

					// set_num -1 together with an all-images flag of 1 shows the bought state. Any
					// other combination requests the cartoon url for set_num.
					if (set_num == -1
							&& GlobalInfo.getIsAllImg(BaseApplication
									.getInstance()) == 1) {

						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}

						if (loading.isShowing())
							loading.dismiss();

						ChangeDinGou();
						Utils.showTips(R.drawable.tips_success, R.string.isBuy);

					} else {
						BusinessHttpHelper.RequestCartoonUrl(handler, "0", "1",
								set_num, 0);
					}
				}
				break;
			case 7:
				// authentication failed
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if (loading.isShowing())
					loading.dismiss();

				Utils.showTips(R.drawable.tips_warning, R.string.auth_fail);

				break;
			// Stores the uid, then scans the passport entries. ssotype 6 sets one binding flag and
			// saves its ssoid, also as the chat name when none is set. ssotype 10 sets the other
			// binding flag and saves its ssoid. Authentication is then requested with the same
			// arg1 and arg2, even when the bean is null.
			case HandlerParamsConfig.HANDLER_REQUEST_USERINFO_SUCCESS:
				// user info received
				UserInfoBean mUserInfoBean = (UserInfoBean) msg.obj;
				if (mUserInfoBean != null) {
					GlobalInfo.setUid(mContext, mUserInfoBean.uid);

					List<UserInfoListBean> passport = mUserInfoBean.passport;
					if (passport != null) {
						for (int i = 0; i < passport.size(); i++) {
							if (passport.get(i).ssotype.equals("6")) {
								GlobalInfo.setBindTianYi(mContext, 1);
								GlobalInfo.setTianYiName(mContext,
										passport.get(i).ssoid);
								if (TextUtils.isEmpty(GlobalInfo
										.getChatName(mContext))) {
									GlobalInfo.setChatName(mContext,
											passport.get(i).ssoid);
								}

							} else if (passport.get(i).ssotype.equals("10")) {
								GlobalInfo.setBindSina(mContext, 1);
								GlobalInfo.setSinaUid(mContext,
										passport.get(i).ssoid);
							}
							if (GlobalInfo.getBindTianYi(mContext) == 0) {

							}
						}

					}
				}
				BusinessHttpHelper.RequestAuthentication(handler, "",
						msg.arg1, msg.arg2, 0);
				Log.e("tag", "Handler中获取用户信息=" + msg.obj);

				break;
			case HandlerParamsConfig.HANDLER_REQUEST_USERINFO_FAIL:
				// user info request failed
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}

				ToastUtils.show(BaseApplication.getInstance(), "用户信息请求失败！", 0);
				break;

			// A non-null uid in the bind reply is the only condition for the success toast.
			case HandlerParamsConfig.HANDLER_REQUEST_BINDNUM_SUCCESS:
				BindNumBean mBindPhoneBean = (BindNumBean) msg.obj;
				String uid = mBindPhoneBean.uid;
				if (uid != null) {
					Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT).show();
				}
				break;

			case HandlerParamsConfig.HANDLER_REQUEST_RECOMMENDATION_SUCCESS:
				// recommended apps received
				Log.i("tag", "应用推荐！！！！");
				RecommendationBean mRecommendationBean = (RecommendationBean) msg.obj;

				if (mRecommendationBean != null) {

					List<RecommendationListBean> list = mRecommendationBean.items;

					// A null or empty list keeps the recommendations already on screen.
					if (list != null && !list.isEmpty()) {

						mRecomentList = list;
						Recommendation(mRecomentList);
					}
				}
				break;

			// arg1 of 0 shows the bought state; any other value only dismisses the dialog.
			case 22: {

				if (loading.isShowing()) {
					loading.dismiss();
				}
				int index = msg.arg1;
				Log.i("tag", "index = " + index);
				if (index == 0) {
					ChangeDinGou();
					Utils.showTips(R.drawable.tips_success, R.string.isBuy);
				}

			}
				break;
			case 23:
				if (loading.isShowing())
					loading.dismiss();
				break;

			case 30:
				// works state received
				WorksStateBean mWorksStateBean = (WorksStateBean) msg.obj;
				// Status 1 switches to the off-line panel; any other status leaves the panels as
				// they are.
				if (mWorksStateBean.status == 1) {
					on_line.setVisibility(View.GONE);
					off_line.setVisibility(View.VISIBLE);
					tip.setVisibility(View.VISIBLE);
				}
				String temp;
				// The share text is the share message followed by the url, or by nothing when the
				// url is empty.
				if (TextUtils.isEmpty(mWorksStateBean.url)) {
					temp = "";
				} else {
					temp = mWorksStateBean.url;
				}

				GlobalInfo.setShareText(mBaseApplication,
						mWorksStateBean.share_msg + temp);


				break;

			case HandlerParamsConfig.HANDLER_REQUEST_CAROUSEL_SUCCESS:
				// carousel received
				CarouselBean mCarousel = (CarouselBean) msg.obj;

				if (mCarousel != null) {
					List<CarouselListBean> mList = mCarousel.items;
					if (mList != null) {
						// A non-empty list replaces the local entry and rebuilds the dots. An
						// empty list passes the current list to the adapter again, so the local
						// entry stays.
						if (!mList.isEmpty()) {
							mCarouselList = mList;
							mCarouselAdapter.setData(mCarouselList, images);
							setDot(mCarouselList);
						} else {
							mCarouselAdapter.setData(mCarouselList, images);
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Dispatches on the clicked view's id. The order and watch paths can start an authentication
	 * request whose reply is handled by handler's authentication branches rather than here.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.order:

			// The order event is recorded in analytics and through Behavior before the network
			// check, so it is counted even when offline.
			MobclickAgent.onEvent(mContext, "dg01");
			Behavior.setRequest(mBaseApplication, "dg01", null,
					Utils.getVersion(mContext), null, null, null, null);

			if (NetworkUtils.isNetworkAvailable(mContext)) {

				// Not bought: starts authentication with -1, -9999 and mode 1 and shows the
				// dialog. Already bought: only shows the bought state.
				if (GlobalInfo.getBuy(mContext) == 0) {
					BusinessHttpHelper.RequestAuthentication(handler, "", -1,
							-9999, 1);
					loadingDialog.show();
				} else {
					ChangeDinGou();
					Utils.showTips(R.drawable.tips_success, R.string.isBuy);
				}
			} else {
				Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
			}
			break;
		case R.id.download:

			IntentUtils.goActivityNotFinish(mContext, DownLoadActivity.class);

			break;
		case R.id.more:
			mQuickAction.show(v);
			mQuickAction.setAnimStyle(2);
			break;
		// Reads the page index from the view's tag and moves the pager there; setCurView ignores
		// indexes outside the carousel list.
		case R.id.guidePages:
			int position = (Integer) v.getTag();
			Toast.makeText(mContext, "位置=" + position, Toast.LENGTH_SHORT)
					.show();
			setCurView(position);
			break;
		// Expanding clears the ellipsis and turns off single-line mode (isSpread is now false) to
		// show every line. Collapsing restores the end ellipsis and two lines.
		case R.id.mIntroduction:
			if (isSpread) {
				isSpread = false;
				mIntroduction.setEllipsize(null);
				mIntroduction.setSingleLine(isSpread);
				mSpread.setImageResource(R.drawable.btn_spread_over);
			} else if (!isSpread) {
				isSpread = true;
				mIntroduction.setEllipsize(TruncateAt.END);
				mIntroduction.setLines(2);
				mSpread.setImageResource(R.drawable.btn_spread_hover);
			}
			break;

		// Same toggle as the introduction click, so either view flips the shared isSpread state.
		case R.id.spread:
			if (isSpread) {
				isSpread = false;
				mIntroduction.setEllipsize(null);
				mIntroduction.setSingleLine(isSpread);
				mSpread.setImageResource(R.drawable.btn_spread_over);
			} else if (!isSpread) {
				isSpread = true;
				mIntroduction.setEllipsize(TruncateAt.END);
				mIntroduction.setLines(2);
				mSpread.setImageResource(R.drawable.btn_spread_hover);
			}

			break;
		case R.id.watch:


			// With no last-watched index (-1), playback starts from the first page for the current
			// sort. If that chapter is not free and nothing is bought, the index is reset to -1
			// and authentication is requested instead. The next tap then takes this path again.
			if (-1 == GlobalInfo.getLastWatchIndex(mContext)) {
				GlobalInfo.setLastWatchIndex(
						mContext,
						DBManager.getInstance(mContext).getFirstPageIndex(
								GlobalInfo.getSort(mContext)));
				if (DBManager
						.getInstance(mContext)
						.getContentBySetNum(
								DBManager.getInstance(mContext)
										.getFirstPageIndex(
												GlobalInfo.getSort(mContext)))
						.is_free == 0
						&& GlobalInfo.getBuy(mContext) == 0) {
					GlobalInfo.setLastWatchIndex(mContext, -1);
					BusinessHttpHelper.RequestAuthentication(handler, "", -1,
							-9999, 1);

				} else {

					// getAddress is called after the index has been stored, and the bean it
					// returns is passed serialized to VideoActivity.
					ChapterListBean mChapterListBean = GetCartoon
							.getAddress(mContext);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ChapterListBean", mChapterListBean);
					IntentUtils.goActivityNotFinish(mContext,
							VideoActivity.class, bundle);
				}

			} else {

				// With a saved index, playback starts directly, without the free or bought check.
				ChapterListBean mChapterListBean = GetCartoon.getAddress(mContext);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ChapterListBean", mChapterListBean);
				IntentUtils.goActivityNotFinish(mContext, VideoActivity.class,
						bundle);
			}
			break;
		case R.id.enter:

			Intent mIntent = new Intent();
			mIntent.setClass(mContext, ExistWorksActivity.class);
			startActivity(mIntent);


			break;

		// Each rank tile maps to one recommendation index (0, 1 or 2). An app that is not
		// installed (isInstall returns null) opens its download url in a browser; an installed one
		// is launched. Without a network only a warning shows.
		case R.id.mRank01:
			Behavior.setRequest(mBaseApplication, "tj01", null,
					Utils.getVersion(mContext), null, null, null, null);
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
			} else {
				// The size and null checks guard against a server list shorter than the tile
				// count.
				if (mRecomentList != null && !mRecomentList.isEmpty()
						&& mRecomentList.size() >= 1
						&& mRecomentList.get(0) != null) {
					if (Utils.isInstall(mContext,
							mRecomentList.get(0).packname) == null) {
						Log.i("rank", "not installed");
						Utils.browseToDownLoad(mContext,
								mRecomentList.get(0).url);
					} else {
						Log.i("rank", "is installed");
						// Only the first tile shows this toast before launching.
						ToastUtils.show(mContext, "已经绑定", 0);
						Utils.launchApplication(mContext,
								mRecomentList.get(0).packname);
					}
				}
			}
			break;
		case R.id.mRank02:
			Behavior.setRequest(mBaseApplication, "tj01", null,
					Utils.getVersion(mContext), null, null, null, null);
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
			} else {
				if (mRecomentList != null && !mRecomentList.isEmpty()
						&& mRecomentList.size() >= 2
						&& mRecomentList.get(1) != null) {
					if (Utils.isInstall(mContext,
							mRecomentList.get(1).packname) == null) {
						Log.i("rank", "not installed");
						Utils.browseToDownLoad(mContext,
								mRecomentList.get(1).url);
					} else {
						Log.i("rank", "is installed");
						Utils.launchApplication(mContext,
								mRecomentList.get(1).packname);
					}
				}
			}
			break;

		case R.id.mRank03:
			Behavior.setRequest(mBaseApplication, "tj01", null,
					Utils.getVersion(mContext), null, null, null, null);
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
			} else {
				if (mRecomentList != null && !mRecomentList.isEmpty()
						&& mRecomentList.size() >= 3
						&& mRecomentList.get(2) != null) {
					if (Utils.isInstall(mContext,
							mRecomentList.get(2).packname) == null) {
						Log.i("rank", "not installed");
						Utils.browseToDownLoad(mContext,
								mRecomentList.get(2).url);
					} else {
						Log.i("rank", "is installed");
						Utils.launchApplication(mContext,
								mRecomentList.get(2).packname);
					}
				}
			}
			break;

		default:
			break;

		}
	}

	/**
	 * Builds the vertical popup shown by the more button. The order of addActionItem sets the
	 * display order, while the click listener dispatches on actionId, not on pos.
	 */
	private void createActionItem() {
		ActionItem mAppRecommendItem = new ActionItem(ID_APP_RECOMMEND,
				this.getString(R.string.comic_app_recommend),
				this.getResources().getDrawable(R.drawable.app_recommend_icon));

		ActionItem mSettingsItem = new ActionItem(ID_SETTINGS,
				this.getString(R.string.comic_settings), this.getResources()
						.getDrawable(R.drawable.settings_icon));

		ActionItem mDiscussionItem = new ActionItem(ID_DISCUSSION_GROUP,
				this.getString(R.string.comic_discussion), this.getResources()
						.getDrawable(R.drawable.discussion_icon));

		mQuickAction = new QuickAction(mContext, QuickAction.VERTICAL);
		mQuickAction.addActionItem(mAppRecommendItem);
		mQuickAction.addActionItem(mSettingsItem);
		mQuickAction.addActionItem(mDiscussionItem);

		mQuickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						if (actionId == ID_APP_RECOMMEND) {
							MobclickAgent.onEvent(mContext, "tj11");
							Behavior.setRequest(mBaseApplication, "tj11",
									null, Utils.getVersion(mContext), null,
									null, null, null);
							IntentUtils.goActivityNotFinish(mContext,
									RecommendationActivity.class);

						} else if (actionId == ID_DISCUSSION_GROUP) {
							MobclickAgent.onEvent(mContext, "tl01");
							Behavior.setRequest(mBaseApplication, "tl01", null,
									Utils.getVersion(mContext), null, null,
									null, null);
							IntentUtils.goActivityNotFinish(mContext,
									DiscussionActivity.class);
						} else if (actionId == ID_SETTINGS) {
							IntentUtils.goActivityNotFinish(mContext,
									AppSettings.class);

						}

					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		// When offline, only a null stored list disables the watch button; an empty list leaves it
		// as it is.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			List<ChapterListBean> list = mDBManager.getContenList();
			if (list == null) {
				mGoWatch.setEnabled(false);
				mGoWatch.setBackgroundResource(R.drawable.btn_watch_dark);
			}

		}

		// The button label depends on whether a last-watched index exists.
		if (-1 == GlobalInfo.getLastWatchIndex(mContext)) {
			mWatch.setText("立即观看");
		} else {
			mWatch.setText("继续观看");

		}

		Log.i("push", "pageFrament onResume " + MainActivity.type);
		// MainActivity.type is a one-shot flag. When it is set and a network is available,
		// authentication runs for MainActivity.set_num with the dialog shown. The flag is cleared
		// either way, so the next resume does not repeat the request.
		if (MainActivity.type) {
			if (NetworkUtils.isNetworkAvailable(mContext)) {
				BusinessHttpHelper.RequestAuthentication(handler, "", -1,
						MainActivity.set_num, 0);
				loadingDialog.show();
			}
			MainActivity.type = false;
		}
		// Continued values other than the two constants leave the previous text in place.
		if (GlobalInfo.getContinued(mContext) == Constants.Continued_Type.continued) {
			isContinued.setText("连载中");
		} else {
			if (GlobalInfo.getContinued(mContext) == Constants.Continued_Type.uncontined) {
				isContinued.setText("已完结");
			}
		}
		Log.i("tag2", " GlobalInfo.getBuy(mContext) = "
				+ GlobalInfo.getBuy(mContext));
		// Resyncs the order button with the buy flag on every resume, since the flag can change
		// while another screen is in front.
		if (GlobalInfo.getBuy(mContext) == 1) {
			ChangeDinGou();
		} else {
			ReChangeDinGou();
		}

		Log.i("tag2",
				" GlobalInfo.getShowBuy(mContext) = "
						+ GlobalInfo.getShowBuy(mContext));

		// isRun is true only between onResume and onPause of this fragment.
		BaseApplication.getInstance().isRun = true;
		// Redraws the grid so chapter items reflect any state changed while the fragment was
		// hidden.
		adapter.notifyDataSetChanged();

		MobclickAgent.onPageStart("HomePageFrament");
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().isRun = false;
		MobclickAgent.onPageEnd("HomePageFrament");
	}

	/**
	 * Loads up to three server covers by url. Each filled slot first blanks the slots after it, so
	 * a list of n items leaves the later slots empty. Example: a 2-item list loads slots 1 and 2
	 * and clears slot 3. An empty list changes nothing, and a failed load leaves the slot blank.
	 */
	public void Recommendation(List<RecommendationListBean> mRecomentList) {

		if (mRecomentList.size() >= 1 && mRecomentList.get(0) != null) {

			mRecommendation01.loadImage(mRecomentList.get(0).cover, false,
					false, new OnImageLoadedListener() {

						@Override
						public void onImageLoaded(CacheableBitmapDrawable result) {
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
			mRecommendation02.loadImage(mRecomentList.get(1).cover, false,
					false, new OnImageLoadedListener() {

						@Override
						public void onImageLoaded(CacheableBitmapDrawable result) {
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

			mRecommendation03.loadImage(mRecomentList.get(2).cover, false,
					false, new OnImageLoadedListener() {

						@Override
						public void onImageLoaded(CacheableBitmapDrawable result) {
							if (result != null) {
								mRecommendation03.setImageDrawable(result);
							}

						}
					}, 3);

			mRecomTv03.setText(mRecomentList.get(2).appname);
		}

	}

	/**
	 * Fills the tiles at once from local drawables: slot i shows imageviews[i] with the name of
	 * list entry i. It needs imageviews and the list to be set by initData or initOffLine first.
	 */
	public void initRecommendation(List<RecommendationListBean> mRecomentList) {

		if (mRecomentList.size() >= 1 && mRecomentList.get(0) != null) {

			mRecommendation01.setImageResource(imageviews[0]);

			mRecomTv01.setText(mRecomentList.get(0).appname);

		}
		if (mRecomentList.size() >= 2 && mRecomentList.get(1) != null) {
			mRecommendation02.setImageResource(imageviews[1]);
			mRecomTv02.setText(mRecomentList.get(1).appname);

		}
		if (mRecomentList.size() >= 3 && mRecomentList.get(2) != null) {

			mRecommendation03.setImageResource(imageviews[2]);
			mRecomTv03.setText(mRecomentList.get(2).appname);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * Marks the dot at position modulo the dot count as selected and all others as hover. Example:
	 * with 3 dots, position 4 selects dot 1.
	 */
	@Override
	public void onPageSelected(int position) {
		carsourPager.setCurrentItem(position);

		for (int i = 0; i < tips.length; i++) {
			if (i == position % tips.length) {

				tips[i].setBackgroundResource(R.drawable.news_diang);
			} else {
				tips[i].setBackgroundResource(R.drawable.news_diang_hover);

			}
		}

	}

	/**
	 * Ignores indexes outside the carousel list, such as -1 or the list size.
	 */
	private void setCurView(int position) {
		if (position < 0 || position >= mCarouselList.size()) {
			return;
		}
		Log.v("position2", "" + position);
		carsourPager.setCurrentItem(position);
	}

	/**
	 * Auto-advance loop for the carousel. Message code 1 is its only tick, and each tick schedules
	 * the next one.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// advance the carousel and schedule the next slide
				curIndex = curIndex + 1;
				// Wraps against images.length when there is no carousel list, otherwise against
				// the list size. Example: with 1 local entry, curIndex goes 0 to 1 and wraps back
				// to 0, so a single slide never moves.
				if (mCarouselList == null || mCarouselList.size() <= 0) {

					if (curIndex >= images.length) {
						curIndex = 0;
					}
				} else {
					if (curIndex >= mCarouselList.size()) {
						curIndex = 0;
					}
				}

				carsourPager.setCurrentItem(curIndex);
				Message message = new Message();
				message.what = 1;
				// Each tick queues the next one, so the carousel keeps advancing every sleepTime
				// milliseconds (3000) until onDestroyView removes the pending message.
				myHandler.sendMessageDelayed(message, sleepTime);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Slide index used by the auto-advance loop; starts at 0 and is only changed by MyHandler.
	 */
	private int curIndex;
	private static final int SLIDER_TIME_SPAN = 2000;

	private static int BIND_SUCCESS = 1;
	private static int BIND_NO = 0;

	/**
	 * Shows the bought state: order button disabled with the dark background and the bought text.
	 * ReChangeDinGou reverses it.
	 */
	public void ChangeDinGou() {
		mOrder.setEnabled(false);
		mOrder.setBackgroundResource(R.drawable.btn_watch_dark);
		mOrderText.setText(mContext.getString(R.string.HomePageisBuy));
	}

	/**
	 * Re-enables the order button with its normal background and order label.
	 */
	public void ReChangeDinGou() {
		mOrder.setEnabled(true);
		mOrder.setBackgroundResource(R.drawable.btn_order_down_hover);
		mOrderText.setText("订购");
	}

	private Runnable switchSliderTask;

	/**
	 * Registered without a handler, so onReceive runs on the main thread and can touch views
	 * directly.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			Log.i("tag2", "action = " + action);
			if (action.equals("cn.welravia.shijiediyichulian_dfl.REQUEST_CONTENT_ACTION")) {
				// A result of 1 switches to the bought state. Any other value, including the
				// default 0 when the extra is missing, does nothing.
				int result = intent.getIntExtra("result", 0);
				Log.i("tag2", "Get In this =" + result);
				if (result == 1) {
					Log.i("tag2", " ChangeDinGou " + "MyBroadcastReciver");
					ChangeDinGou();
				}
			}
		}

	}

}
