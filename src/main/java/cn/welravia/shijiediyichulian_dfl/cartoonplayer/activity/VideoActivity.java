/*
 * Plays one cartoon episode in a full-screen MediaPlayer drawn on a VideoView surface, with an
 * overlay for progress, episode switching, quality and sharing. onCreate takes the episode from
 * the intent. A path starting with "http:" goes through preLoad, which starts an HttpGetProxy
 * download and posts OPEN_FILE after waittime; any other path goes through setVideoPath.
 * vPlayerHandler then either asks the proxy for a local URL (answered in onVideoUrl) or calls
 * openVideo; both lead to OPEN_START, prepareAsync, onPrepared and OPEN_SUCCESS, which starts
 * playback. Episode and quality changes go through playByIndex, which resets the player and posts
 * SWITCH_FILE instead. Most playback calls are gated by isInitialized, which needs mCreated,
 * mPrepared and a non-null mPlayer.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.welravia.lib.utils.IntentUtils;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.lib.utils.ToastUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.AuthenticationBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.AuthticationListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ColdJokeBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.catelogpopwindow.PopMenu;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.catelogpopwindow.SettingMenu;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.catelogpopwindow.SettingMenu.SettingsCallBack;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.HandlerParamsConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.OperateHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.player.CommonGestures;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.player.CommonGestures.TouchListener;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.player.OutlineTextView;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.player.VideoView;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.player.VideoView.SurfaceCallback;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.player.utils.FileUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.player.utils.Log;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.player.utils.Logger;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.player.utils.StringUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.proxy.HttpGetProxy;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.proxy.HttpGetProxy.HttpCallBack;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Behavior;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Constants;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GetCartoon;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.LoadingDialog;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.StorageUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoActivity extends Activity implements OnClickListener,
		SurfaceCallback, HttpCallBack, SettingsCallBack,
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener {
	private static final String TAG = "VideoPlayActivity";

	/**
	 * Each filter is registered against its own receiver in manageReceivers; the static block
	 * below widens SCREEN_FILTER.
	 */
	private static final IntentFilter USER_PRESENT_FILTER = new IntentFilter(
			Intent.ACTION_USER_PRESENT);

	private static final IntentFilter SCREEN_FILTER = new IntentFilter(
			Intent.ACTION_SCREEN_ON);

	private static final IntentFilter HEADSET_FILTER = new IntentFilter(
			Intent.ACTION_HEADSET_PLUG);

	private static final IntentFilter BATTERY_FILTER = new IntentFilter(
			Intent.ACTION_BATTERY_CHANGED);

	static {
		// SCREEN_OFF is added to the ACTION_SCREEN_ON filter, so one ScreenReceiver gets both
		// events and can keep its screenOn flag in step.
		SCREEN_FILTER.addAction(Intent.ACTION_SCREEN_OFF);
	}

	private static final int SUBTITLE_TEXT = 0;

	private static final int SUBTITLE_BITMAP = 1;

	public static final int NOMAL_PLAY = 0;

	public static final int SWITCH_PLAY = 1;

	MediaPlayer mPlayer = null;

	private String id = null;

	private HttpGetProxy proxy;

	/**
	 * Bytes the HttpGetProxy buffers before playback, set in preLoad from the episode's size and
	 * time or from DEFAULT_PREBUFFER_SIZE.
	 */
	private int PREBUFFER_SIZE;

	private final static int TYPE_PRELOAD = 0;

	private final static int TYPE_LOCAL = 1;

	/**
	 * Delay in milliseconds between starting the proxy download in preLoad and handling OPEN_FILE
	 * for a network file; local files wait 1000 ms instead.
	 */
	private long waittime = 5000;

	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long firstTime;
	
	/* state */
	private boolean mReceiverRegistered = false;

	private boolean mHeadsetPlaying = false;

	private boolean mFromStart;

	/**
	 * Duration cached by setProgress and read by the seek-bar listener; it stays 0 until the
	 * overlay has been shown once.
	 */
	private long mDuration;

	/**
	 * Duration read afresh in onProgressSlide to size the gesture progress bars, separate from
	 * mDuration.
	 */
	private long mmDuration;

	private boolean mShowing;

	private boolean mCloseComplete = false;

	/**
	 * Static flag set outside this class; when true, onResume moves on to the next episode instead
	 * of resuming the current one.
	 */
	public static boolean isBuyTheFirstPay = false;

	private boolean mIsHWCodec = true;

	private boolean mNeedLock;

	private String mPath;

	private String mOldPath;

	private Uri mUri;

	private String mSubPath;

	private int mParentId;

	private boolean mSaveUri;

	private int mLoopCount;

	private boolean mCreated = false;

	private boolean mEnd = false;

	private ChapterListBean mChapterListBean = null;

	/**
	 * Start point as a fraction of the duration, stored by initialize and used once in
	 * openSuccess; -1 means no seek.
	 */
	private float mSeekTo = -1;

	/**
	 * Set true only in onPrepared and cleared by stopAndResetPlayer and release, so isInitialized
	 * is false while a source is loading.
	 */
	private boolean mPrepared = false;

	private SurfaceHolder mSurfaceHolder = null;

	private float mBrightness = 0.01f;

	/**
	 * Last buffering percentage (0 to 100) from onBufferingUpdate, shown as the seek bar's
	 * secondary progress.
	 */
	private int mBufferPercentage;

	private boolean mSubShown;

	/**
	 * Stream volume captured at the start of a volume gesture; -1 means no gesture is active, and
	 * onGestureEnd sets it back to -1.
	 */
	private int mVolume = -1;

	private AudioManager mAM;

	private int mMaxVolume;

	/**
	 * When true, the seek bar seeks while it is dragged and mutes the music stream until the drag
	 * ends.
	 */
	private boolean mInstantSeeking = true;

	public static final int STATE_PLAYING = 0;

	public static final int STATE_NEED_RESUME = 1;

	public static final int STATE_STOPPED = 2;

	public static final int STATE_RINGING = 3;

	public static final int STATE_PREPARED = -1;

	/**
	 * Holds one of the STATE_* values; startPlayer sets STATE_PLAYING, the phone listener sets
	 * STATE_RINGING and needResume and ringingState read it.
	 */
	private int mCurrentState;

	private BaseApplication mBaseApplication = null;

	/* receivers */
	private ScreenReceiver mScreenReceiver;

	private BatteryReceiver mBatteryReceiver;

	private HeadsetPlugReceiver mHeadsetPlugReceiver;

	private TelephonyManager mTelephonyManager;

	private UserPresentReceiver mUserPresentReceiver;

	/**
	 * Pauses playback when a call rings or is taken and records STATE_RINGING; isPlaying guards
	 * the pause, so a paused video keeps its current state.
	 */
	private PhoneStateListener mPhoneListener = new PhoneStateListener() {
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:
				if (isPlaying("CALL_STATE_RINGING")) {
					pausePlayer();
					setState(STATE_RINGING);
				}
				break;
			// An idle call state takes no action, so playback stays paused after a call until the
			// user starts it.
			case TelephonyManager.CALL_STATE_IDLE:
			default:
				break;
			}
		}
	};

	/* ui */
	private View mViewRoot;

	private boolean mSurfaceCreated = false;

	private boolean mServiceConnected = false;

	private Animation mAnimSlideInTop;

	private Animation mAnimSlideInBottom;

	private Animation mAnimSlideOutTop;

	private Animation mAnimSlideOutBottom;

	private View mVideoLoadingLayout;

	private View mSystemInfoLayout;

	private View mCatalog;

	private View mShare;

	private View mBack;

	private View mHD;

	private TextView mEndTime;

	private TextView mCurrentTime;

	private TextView mFileName;

	private TextView mDateTime;

	private TextView mBatteryLevelText;

	private TextView mVideoLoadingText;

	private View mControlsLayout;

	private View mScreenToggle;

	private ImageButton mPauseButton;

	private SeekBar mProgress;

	private String mDisplayName;

	private String mBatteryLevel;

	/**
	 * The OPEN_*, SWITCH_FILE and CLOSE_* codes go to vPlayerHandler and the MSG_* codes to
	 * mMediaControllerHandler; values repeat across the sets (OPEN_SUCCESS and MSG_SHOW_PROGRESS
	 * are both 2), so each code must be sent only to its own Handler.
	 */
	private static final int CLOSE_START = 21;

	private static final int CLOSE_COMPLETE = 22;

	private static final int OPEN_FAILED = 3;

	private static final int OPEN_SUCCESS = 2;

	private static final int OPEN_START = 1;

	private static final int OPEN_FILE = 0;

	private static final int MSG_SHOW_PROGRESS = 2;

	private static final int MSG_HIDE_TOOLS = 1;

	private static final int MSG_TIME_TICK = 3;

	private static final int HW_FAILED = 4;

	private static final int BUFFER_START = 11;

	private static final int BUFFER_PROGRESS = 12;

	private static final int BUFFER_COMPLETE = 13;

	private static final int LOAD_PREFS = 5;

	private static final int SWITCH_FILE = 6;

	private static final int TIME_TICK_INTERVAL = 1000;

	private static final int DEFAULT_TIME_OUT = 3000;

	/**
	 * 2 * 1024 * 1024 = 2,097,152 bytes, used when no episode is known or getPreLoadSize yields 0.
	 */
	private static final int DEFAULT_PREBUFFER_SIZE = 2 * 1024 * 1024;

	/**
	 * Seek bar maximum; positions map to it as 1000 * position / duration, so 30,000 ms of 120,000
	 * ms is 250.
	 */
	private static final int DEFAULT_SEEKBAR_VALUE = 1000;

	private long getcurrent;

	private TextView mLoadTitle;

	private TextView mLoadHumorText;

	private ImageButton mLast;

	private ImageButton mNext;

	private RelativeLayout mLoadBackLayout;

	private RelativeLayout mLoadShareLayout;

	private LinearLayout mloadLayout;

	private TextView mBarTimeCurrent;

	private SeekBar mPreProgressSeekbar;

	private SeekBar mProgressSeekbar;

	private View mSeebarVolumeLayout;

	private View mSeebarProgressLayout;

	private ImageView mOperationBg;

	private SeekBar mProgressVolume;

	private CommonGestures mGestures;

	/**
	 * Target position in milliseconds computed by onProgressSlide and handed back to the gesture
	 * helper through getprogress.
	 */
	private long newprogress;

	private String time;

	private OutlineTextView mSubtitleText;

	private View mSubtitleContainer;

	private ImageView mSubtitleImage;

	/**
	 * Static, so each new VideoActivity replaces the dialogs made by the one before; onDestroy
	 * dismisses them if showing.
	 */
	public static LoadingDialog mLoadingDialog;

	private long startTimeMills;

	public static LoadingDialog mVideoDialog;

	private View mPlayLoadingLayout;

	private View mPlaylastnextLayoutView;

	/**
	 * Layout mode passed to VideoView.setVideoLayout; the screen toggle switches it between 0 and
	 * 2, starting from 2.
	 */
	private int mVideoMode = 2;

	private PopMenu Mulu;

	private SettingMenu Setting;
	private ImageView first_watch_sign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before anything is posted; openVideo and OPEN_START check it, and onDestroy clears
		// it so late messages do nothing.
		mCreated = true;
		// 隐藏头部状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mBaseApplication = BaseApplication.getInstance();
		// The cold-joke reply is handled in mHandler, which writes it into mLoadHumorText set up
		// by loadView.
		OperateHttpHelper.RequestColdJoke(mHandler);
		mLoadingDialog = new LoadingDialog(this, "努力请求信息中...");
		mVideoDialog = new LoadingDialog(this, "努力加载视频中...");

		// mContext must be set before the AudioManager lookup below and before any listener that
		// uses it.
		mContext = this;
		mAM = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);

		mMaxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mGestures = new CommonGestures(this);
		mGestures.setTouchListener(mTouchListener, true);
		// The player exists before loadView sets up the VideoView, so onSurfaceCreated finds a
		// non-null mPlayer and can attach the surface.
		createMediaPlayer();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Parsing first fills mPath and mDisplayName, which loadView uses for the loading title
		// and the branch below uses to choose how to load.
		parseIntent(getIntent());
		// load UI
		loadView(R.layout.activity_cartoon_player_main);
		initToolsAnimation();
		updatePausePlay();
		// With no path the activity finishes at once, and the receivers, Mulu and Setting are
		// never created; dismanageReceivers tolerates the null receivers.
		if (TextUtils.isEmpty(mPath)) {
			if (mVideoDialog.isShowing()) {
				mVideoDialog.dismiss();
			}
			finish();
		} else {
			// Only "http:" is treated as a network source; "https:" and every other scheme go
			// through setVideoPath as if local.
			if (mPath.startsWith("http:")) {
				preLoad(TYPE_PRELOAD, mChapterListBean);
			} else {
				setVideoPath(TYPE_PRELOAD);
			}
			manageReceivers();
			initMulu(false);
			initSetting();
		}

	}

	/**
	 * Registers this activity for buffering, completion, prepared, size, error and info callbacks;
	 * initialize calls it again when release has set mPlayer to null.
	 */
	private void createMediaPlayer() {
		mPlayer = new MediaPlayer();
		mPlayer.setOnBufferingUpdateListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnVideoSizeChangedListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnInfoListener(this);
	}

	private Context mContext;

	/**
	 * Reads the "type" extra for analytics and the serialized ChapterListBean; an episode with an
	 * empty file URI shows a load error and leaves mPath empty, so onCreate finishes.
	 */
	private void parseIntent(Intent intent) {
		if(intent.getExtras()!=null){
			int type = intent.getIntExtra("type", 0);
			if (type == 1) {
				MobclickAgent.onEvent(mContext, "djts21");
				Behavior.setRequest(mBaseApplication, "djts21", null,
						Utils.getVersion(this), null, null, null, null);

			}
			mChapterListBean = (ChapterListBean) intent
					.getSerializableExtra("ChapterListBean");
			Log.i("tag", String.valueOf(mChapterListBean));
			if (mChapterListBean != null) {
				if (TextUtils.isEmpty(mChapterListBean.getFileUri())) {
					Utils.showTips(R.drawable.tips_warning, R.string.load_error);
				} else {
					mPath = mChapterListBean.getFileUri();
					mDisplayName = mChapterListBean.getTitle();
				}
			}
		}
	}

	/**
	 * Binds every view and listener used later; all view fields are null until this runs, so show,
	 * hide and the listeners need onCreate to have reached it.
	 */
	private void loadView(int id) {
		setContentView(id);
		getWindow().setBackgroundDrawable(null);
		mViewRoot = findViewById(R.id.video_root);
		mloadLayout = (LinearLayout) findViewById(R.id.loading_layout);
		mLoadTitle = (TextView) findViewById(R.id.loading_title);
		if (!TextUtils.isEmpty(mDisplayName)) {
			mLoadTitle.setText(mDisplayName);
		}
		mLoadHumorText = (TextView) findViewById(R.id.humor_text);
		mLoadBackLayout = (RelativeLayout) findViewById(R.id.btn_back);

		mVideoView = (VideoView) findViewById(R.id.videoview);
		// Passing this as the surface callback routes surface events to onSurfaceCreated,
		// onSurfaceChanged and onSurfaceDestroyed.
		mVideoView.initialize(this, this, mIsHWCodec);

		mVideoLoadingText = (TextView) findViewById(R.id.video_loading_text);
		mVideoLoadingLayout = findViewById(R.id.loading_layout);

		first_watch_sign = (ImageView) findViewById(R.id.first_horizontal_watch_sign);
		// The first-watch overlay is shown only while the stored flag is set; cancelShadow clears
		// the flag on the first tap.
		first_watch_sign.setVisibility(GlobalInfo.getIsFirstWatchLand(this)?View.VISIBLE:View.INVISIBLE);

		mLoadBackLayout.setOnClickListener(this);

		mSystemInfoLayout = findViewById(R.id.info_panel);
		mEndTime = (TextView) findViewById(R.id.mediacontroller_time_total);
		mCurrentTime = (TextView) findViewById(R.id.mediacontroller_time_current);

		mShare = findViewById(R.id.mediacontroller_share);
		mShare.setOnClickListener(mShareListener);

		mBack = findViewById(R.id.mediacontroller_back);
		mBack.setOnClickListener(mBackListener);

		mCatalog = findViewById(R.id.mediacontroller_catalog);
		mCatalog.setOnClickListener(mCatalogListener);

		mHD = findViewById(R.id.mediacontroller_hd);
		mHD.setOnClickListener(mHDListener);

		mFileName = (TextView) findViewById(R.id.mediacontroller_file_name);
		mDateTime = (TextView) findViewById(R.id.date_time);
		mBatteryLevelText = (TextView) findViewById(R.id.battery_level);

		mControlsLayout = findViewById(R.id.mediacontroller_controls);

		mScreenToggle = findViewById(R.id.mediacontroller_screen_size);
		mScreenToggle.setOnClickListener(mScreenToggleListener);

		mPauseButton = (ImageButton) findViewById(R.id.mediacontroller_play_pause);
		mPauseButton.setOnClickListener(mPauseListener);

		mProgress = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
		mProgress.setOnSeekBarChangeListener(mSeekListener);
		// The bar runs from 0 to DEFAULT_SEEKBAR_VALUE, matching the 1000-based scaling in
		// setProgress and the seek listener.
		mProgress.setMax(DEFAULT_SEEKBAR_VALUE);
		mLast = (ImageButton) findViewById(R.id.mediacontroller_play_last);
		mLast.setOnClickListener(mLastListener);

		mNext = (ImageButton) findViewById(R.id.mediacontroller_play_next);
		mNext.setOnClickListener(mNextListener);
		// 手势部分
		mSeebarVolumeLayout = findViewById(R.id.seebar_volume);
		mOperationBg = (ImageView) findViewById(R.id.operation_bg);
		mProgressVolume = (SeekBar) findViewById(R.id.volume_seekbar);

		mSeebarProgressLayout = findViewById(R.id.seebar_progress);

		mBarTimeCurrent = (TextView) findViewById(R.id.bar_time_current);
		mProgressSeekbar = (SeekBar) findViewById(R.id.progress_seekbar);
		mPreProgressSeekbar = (SeekBar) findViewById(R.id.progress_seekbar_inside);
		mPlaylastnextLayoutView = findViewById(R.id.mediacontroller_controls_buttons);

		// Keeps the display on for as long as this window is visible, whether or not the video is
		// playing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void initToolsAnimation() {
		mAnimSlideOutBottom = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_out_bottom);
		mAnimSlideOutTop = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_out_top);
		mAnimSlideInBottom = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_in_bottom);
		mAnimSlideInTop = AnimationUtils
				.loadAnimation(mContext, R.anim.slide_in_top);
		mAnimSlideOutBottom.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	/**
	 * Starts buffering a network file through HttpGetProxy and schedules the open; type picks
	 * OPEN_FILE for the first load or SWITCH_FILE for an episode change.
	 */
	private void preLoad(int type, ChapterListBean bean) {
		if (bean != null) {
			// For example, size 20,000,000 and time 100,000 give 200 per unit, times 5000 =
			// 1,000,000 bytes to pre-buffer.
			PREBUFFER_SIZE = getPreLoadSize(bean.getFiletime(), bean.getSize());
			if (PREBUFFER_SIZE == 0) {
				PREBUFFER_SIZE = DEFAULT_PREBUFFER_SIZE;
			}
		} else {
			PREBUFFER_SIZE = DEFAULT_PREBUFFER_SIZE;
		}
		Log.e("preLoad PREBUFFER_SIZE="
				+ StorageUtils.size(PREBUFFER_SIZE));
		proxy = new HttpGetProxy(this, getBufferDir(), PREBUFFER_SIZE,
				10,this);
		// The current time in milliseconds names this download; the OPEN_FILE handler passes the
		// same id to getLocalURL.
		id = "" + System.currentTimeMillis();

		try {
			// A failure to start the download is only printed; the open message is still posted
			// after waittime.
			proxy.startDownload(id, mPath, true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		Message msg = new Message();
		if (type == TYPE_PRELOAD) {
			msg.what = OPEN_FILE;
		} else if (type == TYPE_LOCAL) {
			msg.what = SWITCH_FILE;
		}
		// arg1 = 0 tells the OPEN_FILE handler this is a network file that may go through the
		// proxy.
		msg.arg1 = 0;
		vPlayerHandler.sendMessageDelayed(msg, waittime);
		Log.e("发送hander播放网络文件");
	}

	/**
	 * Opens a local file: it first tries to relax the file's permissions, and a failure there is
	 * logged without stopping playback.
	 */
	private void setVideoPath(int type) {
		try {
			Utils.chmodPermission(new File(mPath));
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.e("对本地文件设置权限出错！");
		}
		Message msg = new Message();
		if (type == TYPE_PRELOAD) {
			msg.what = OPEN_FILE;
		} else if (type == TYPE_LOCAL) {
			msg.what = SWITCH_FILE;
		}
		// arg1 = 1 tells the OPEN_FILE handler to open the local path directly after the 1000 ms
		// delay.
		msg.arg1 = 1;
		vPlayerHandler.sendMessageDelayed(msg, 1000);
		Log.e("发送hander播放本地文件");
	}

	/**
	 * Registers the screen, user-present, battery and headset receivers and the call-state
	 * listener; dismanageReceivers undoes all of them in onDestroy.
	 */
	private void manageReceivers() {
		mScreenReceiver = new ScreenReceiver();
		registerReceiver(mScreenReceiver, SCREEN_FILTER);

		mUserPresentReceiver = new UserPresentReceiver();
		registerReceiver(mUserPresentReceiver, USER_PRESENT_FILTER);

		mBatteryReceiver = new BatteryReceiver();
		registerReceiver(mBatteryReceiver, BATTERY_FILTER);

		mHeadsetPlugReceiver = new HeadsetPlugReceiver();
		registerReceiver(mHeadsetPlugReceiver, HEADSET_FILTER);

		mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		mReceiverRegistered = true;
	}

	/**
	 * The receivers and the phone-state listener are registered only when a path was present in
	 * onCreate. IllegalArgumentException from unregistering a receiver that was never registered is
	 * swallowed so that onDestroy can go on.
	 */
	private void dismanageReceivers() {
		try {
			if (mScreenReceiver != null) {
				unregisterReceiver(mScreenReceiver);
			}
			if (mUserPresentReceiver != null) {
				unregisterReceiver(mUserPresentReceiver);
			}
			if (mHeadsetPlugReceiver != null) {
				unregisterReceiver(mHeadsetPlugReceiver);
			}
			if (mBatteryReceiver != null) {
				unregisterReceiver(mBatteryReceiver);
			}
		} catch (IllegalArgumentException e) {

		}
		if (mTelephonyManager != null) {
			mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
		}
		mReceiverRegistered = false;
	}

	/**
	 * Builds the catalogue popup with mHandler as its target; picking an episode arrives there as
	 * message 51.
	 */
	public void initMulu(boolean isPortrait) {
		Mulu = new PopMenu(this, R.drawable.frame_multi_window_left,
				R.drawable.frame_multi_window_mid,
				R.drawable.frame_multi_window_right, isPortrait, mHandler);
	}

	public void initSetting() {
		Setting = new SettingMenu(this, R.drawable.fragleft,
				R.drawable.fragmid, R.drawable.fragright, this);
	}

	/**
	 * Every player getter, seek and start goes through this, so between a reset and the next
	 * onPrepared they return 0 or false, or do nothing.
	 */
	private boolean isInitialized() {
		return mCreated && mPrepared && mPlayer != null;
	}

	public void setState(int state) {
		mCurrentState = state;
	}

	/**
	 * True only for a prepared player whose state is STATE_NEED_RESUME or STATE_PREPARED.
	 */
	public boolean needResume() {
		return isInitialized()
				&& (mCurrentState == STATE_NEED_RESUME || mCurrentState == STATE_PREPARED);
	}

	public boolean ringingState() {
		return isInitialized() && mCurrentState == STATE_RINGING;
	}

	/**
	 * After a return to the screen, a prepared player is laid out again and restarted, unless a
	 * payment dialog was the last thing closed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.e("onResume====================================================");
		if (!isBuyTheFirstPay) {
			if (isInitialized()) {
				setVideoLayout();
				setTitleAndBattery();
				// When the stored dialog state equals the order value, it is set back to original
				// and playback stays paused this one time.
				if (GlobalInfo.getDialogClosed(this) == Constants.closed_dialog.order) {
					GlobalInfo.setDialogClosed(this, Constants.closed_dialog.original);// 发起支付以后，设置重置为0
				} else {
					startPlayer();
				}
			}
		} else {
			// 如果是第一次支付成功
			ChapterListBean nextChapterListBean = DBManager.getInstance(
					mContext).getContentBySetNum(
					mChapterListBean.getSet_num() + 1);
			// The stored last-watched index moves to the next episode only when that episode
			// exists.
			if (nextChapterListBean != null) {
				GlobalInfo.setLastWatchIndex(mContext,
						nextChapterListBean.set_num);
			}
			if (nextChapterListBean == null) {
				// 没有下一个节目
				Utils.showTips(R.drawable.tips_warning, R.string.not_data);
			} else {
				mChapterListBean = nextChapterListBean;
				playByIndex(nextChapterListBean.set_num, Constants.play_method.other);
				if (!TextUtils.isEmpty(nextChapterListBean.title)) {
					mDisplayName = nextChapterListBean.title;
					setFileName(mDisplayName);
				}
				// The flag is cleared only once a next episode was found; with none, it stays set
				// and the next onResume tries again.
				isBuyTheFirstPay = false;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e("onPause====================================================");

		// Pauses only a player that is actually playing; isPlaying already returns false when the
		// player is not prepared.
		if (isInitialized() && isPlaying("onPause")) {
			pausePlayer();
		}
	}

	@Override
	public void onDestroy() {
		// The cartoon type goes back to 1 so the next screen starts at normal quality; mCreated is
		// cleared before releasing so pending open messages do nothing.
		super.onDestroy();
		Log.e("onDestroy===============================");
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		GlobalInfo.setCartoonType(mContext, 1);
		// Clearing mCreated makes isInitialized false at once, so callbacks after this point do
		// not touch the player.
		mCreated = false;
		dismanageReceivers();
		mMediaControllerHandler.removeMessages(MSG_TIME_TICK);
		mMediaControllerHandler.removeMessages(MSG_SHOW_PROGRESS);
		if (mVideoDialog != null && mVideoDialog.isShowing()) {
			mVideoDialog.dismiss();
		}
		release("onDestroy");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Tracks whether the screen is on; startPlayer refuses to start while screenOn is false, and a
	 * screen-off event pauses playback.
	 */
	private class ScreenReceiver extends BroadcastReceiver {
		private boolean screenOn = true;

		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				screenOn = false;
				pausePlayer();
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				screenOn = true;
			}
		}
	}

	/**
	 * Shows a title for mPath: a file path or a path with no scheme is named by FileUtils.getName,
	 * any other URI by its last path segment, and a missing name becomes the text "null".
	 */
	private void setFileName() {
		if (mPath != null) {
			mUri = Uri.parse(mPath);
		} else {
			return;
		}

		String name;

		if (mUri.getScheme() == null || mUri.getScheme().equals("file")) {
			name = FileUtils.getName(mUri.toString());
		} else {
			name = mUri.getLastPathSegment();
		}

		if (name == null) {
			name = "null";
		}

		// An episode title already in mDisplayName is kept; the name taken from the path is used
		// only when none was set.
		if (mDisplayName == null) {
			mDisplayName = name;
		}

		setFileName(mDisplayName);
	}

	private void setBatteryLevel() {
		setBatteryLevel(mBatteryLevel);
	}

	/**
	 * Turns the battery broadcast into a percentage label; for example level 45 and scale 50 give
	 * 45 * 100 / 50 = 90%.
	 */
	private class BatteryReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			int percent = 0;
			if (scale > 0) {
				// A scale of 0 or less leaves the percentage at 0, and the check below caps it at
				// 100.
				percent = level * 100 / scale;
			}
			if (percent > 100) {
				percent = 100;
			}
			mBatteryLevel = String.valueOf(percent) + "%";
			setBatteryLevel();
		}
	}

	/**
	 * Starts only when prepared and the screen is on, and only if not already playing;
	 * mScreenReceiver must exist, so manageReceivers has to have run.
	 */
	private void startPlayer() {
		if (isInitialized() && mScreenReceiver.screenOn) {
			Log.i(TAG, "VideoActivity#startPlayer");
			if (mPlayer != null && !mPlayer.isPlaying()) {
				mPlayer.start();
				setState(STATE_PLAYING);
			}
		}
	}

	/**
	 * IllegalStateException from pause is ignored, so calling this in any player state has no
	 * effect beyond the pause.
	 */
	private void pausePlayer() {
		if (isInitialized()) {
			if (mPlayer != null) {
				try {
					mPlayer.pause();
				} catch (IllegalStateException e) {

				}
			}
		}
	}

	/**
	 * percent is a fraction of the duration: 0.25 of 120,000 ms seeks to 30,000 ms. It does
	 * nothing before onPrepared.
	 */
	private void seekTo(float percent) {
		if (isInitialized()) {
			mPlayer.seekTo((int) (getDuration() * percent));
		}
	}

	public long getCurrentPosition() {
		return isInitialized() ? mPlayer.getCurrentPosition() : 0;
	}

	public int getVideoWidth() {
		return isInitialized() ? mPlayer.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return isInitialized() ? mPlayer.getVideoHeight() : 0;
	}

	public long getDuration() {
		return isInitialized() ? mPlayer.getDuration() : 0;
	}

	public boolean isPlaying(String tag) {
		return isInitialized() ? mPlayer.isPlaying() : false;
	}

	public void stopPlayer() {

		if (isInitialized()) {
			mPlayer.stop();
		}
	}

	/**
	 * Loads a new source into a player that stopAndResetPlayer has reset; the prepared callback
	 * then runs openSuccess as for the first open.
	 */
	private void switchFile(String url) {
		if (mPlayer != null) {

			try {
				mPlayer.setScreenOnWhilePlaying(true);
				mPlayer.setDataSource(this, Uri.parse(url));
				mPlayer.prepareAsync();
			} catch (IllegalArgumentException ex) {
				Logger.e("openVideo", ex);
			} catch (IllegalStateException ex) {
				Logger.e("openVideo", ex);
			} catch (IOException ex) {
				Logger.e("openVideo", ex);
			}
		}
	}

	/**
	 * Used before switching episodes; if stop or reset throws, the activity finishes instead of
	 * carrying on with a player in an unknown state.
	 */
	private void stopAndResetPlayer(String tag) {
		Log.e("stopAndResetPlayer tag=" + tag);
		try {

			// Cleared first so isInitialized turns false before the player is stopped and reset.
			mPrepared = false;
			if (mPlayer != null) {
				mPlayer.stop();
				mPlayer.reset();
			}
		} catch (Exception e) {
			Log.e("player stop  exception");
			finish();

		}
	}

	/**
	 * Stops and frees the player and sets mPlayer to null; initialize creates a new one if an open
	 * follows.
	 */
	private void release(String tag) {
		Log.e("release mPrepared false tag=" + tag);
		mPrepared = false;
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	private float mStartPos;

	/**
	 * Returns the saved play time divided by the file time as a fraction, for example 30,000 /
	 * 120,000 = 0.25; mChapterListBean must not be null.
	 */
	private float getStartPosition() {
		Log.e("获得开始播放时间 百分比 =  " + mChapterListBean.getPlaytime() + "  /  "
				+ mChapterListBean.getfiletime());
		// The double cast avoids integer division, which would give 0 for any partly watched
		// episode; a file time of 0 gives Infinity or NaN, which openSuccess's range check
		// rejects.
		mStartPos =(float)(((double) mChapterListBean.getPlaytime()) / mChapterListBean
				.getfiletime());

		Log.e("获得开始播放时间 百分比 =" + String.valueOf(mStartPos));
		return mStartPos;
	}

	public boolean isValidSurfaceHolder() {
		return mSurfaceHolder != null && mSurfaceHolder.getSurface() != null
				&& mSurfaceHolder.getSurface().isValid();
	}

	/**
	 * Opens mPath from the saved start position; it does nothing once onDestroy has cleared
	 * mCreated or when mPath is empty.
	 */
	public void openVideo(String tag) {
		Log.e("tag=" + tag + "  mCreated=" + mCreated + "  mPath=" + mPath);
		if (mCreated) {

			if (proxy != null) {
				// The proxy's state is cleared before each open; the proxy exists only after
				// preLoad has run.
				proxy.clearState();
			}
			if (mPlayer != null) {
			}
			if (!TextUtils.isEmpty(mPath)) {
				initialize(mPath, mDisplayName, getStartPosition());
			}
		}
	}

	/**
	 * Records the start fraction and posts OPEN_START after 1000 ms; the actual setDataSource
	 * happens on that message.
	 */
	private void initialize(String url, String name, float startPosition) {
		if (mPlayer == null) {
			createMediaPlayer();
		}

		mSeekTo = startPosition;

		Behavior.setRequest(mBaseApplication, "ksbf01", null,
				Utils.getVersion(this), null, null, null, null);
		// OPEN_START reads mPath when it is handled, so a path change before then is the one that
		// gets opened.
		vPlayerHandler.sendEmptyMessageDelayed(OPEN_START, 1000);
	}

	private Object mOpenLock = new Object();

	/**
	 * Runs the open sequence on the main thread: OPEN_FILE chooses proxy or direct open,
	 * OPEN_START prepares, OPEN_SUCCESS starts, OPEN_FAILED finishes, SWITCH_FILE loads a changed
	 * episode.
	 */
	private Handler vPlayerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("收到hander播放本地文件=" + msg.what + "   msg.arg1=" + msg.arg1);
			switch (msg.what) {

			case OPEN_FILE: {
				synchronized (mOpenLock) {
					if (msg.arg1 == 0) {// 网络文件，先预加载
						if ("mounted".equals(Environment.getExternalStorageState())) {
							File sdcardDir = Environment
									.getExternalStorageDirectory();
							if (Utils.getAvailaleSize(sdcardDir) < 4 * 1024 * 1024) {// 判断sdcard上的空间
								// 空间不够，只能播放网络视频
								openVideo("noFreeSize");
							} else {
								startTimeMills = System.currentTimeMillis();
								// getLocalURL runs off the main thread; its result arrives through
								// onVideoUrl, which calls openVideo. proxy is non-null here
								// because only preLoad posts OPEN_FILE with arg1 0.
								new Thread() {
									public void run() {
										proxy.getLocalURL(id);
									};
								}.start();
							}
						} else {// 没SD卡，只能播放网络视频
							openVideo("noSDCard");
						}
					} else if (msg.arg1 == 1) {
						openVideo("LocalPlay");// 播放本地视频
					}
				}
				break;
			}

			case OPEN_START: {

				Log.e("OPEN_START mPlayer=" + mPlayer + "   mPrepared="
						+ mPrepared);
				// A destroyed activity or a released player skips the open; no retry is scheduled.
				if (!mCreated || mPlayer == null) {
					break;
				}

				try {
					mPlayer.setScreenOnWhilePlaying(true);
					mPlayer.setDataSource(mContext,
							Uri.parse(mPath));
					Log.e("initialize mSurfaceHolder=" + mSurfaceHolder);
					// Without a surface yet, onSurfaceCreated attaches the display later;
					// setDisplay before prepareAsync lets video frames appear from the start.
					if (mSurfaceHolder != null) {
						mPlayer.setDisplay(mSurfaceHolder);
					}
					// Exceptions below are only logged, so a failed setDataSource leaves the
					// loading layout showing with no prepared callback.
					mPlayer.prepareAsync();
				} catch (IllegalArgumentException ex) {
					Logger.e("openVideo", ex);
				} catch (IllegalStateException ex) {
					Logger.e("openVideo", ex);
				} catch (IOException ex) {
					Logger.e("openVideo", ex);
				}
				break;
			}

			case OPEN_SUCCESS: {

				if (mVideoDialog != null) {
					mVideoDialog.dismiss();
				}
				// startTimeMills is set only on the proxy path, so this elapsed time is meaningful
				// only for network files; it is only logged.
				long duration = System.currentTimeMillis() - startTimeMills;
				Log.e("预加载开关:true,等待缓冲时间:" + waittime + ",首次缓冲时间:" + duration);

				// Hides the loading layout, shows the video and the player overlay stays hidden
				// until the user taps.
				setVideoLoadingLayoutVisibility(View.GONE, View.VISIBLE);
				hide();
				setVideoLayout();
				startPlayer();
				setTitleAndBattery();

				break;
			}

			case OPEN_FAILED: {
				// onError sends this for every player error, so any error ends the screen.
				finish();
				break;
			}

			case SWITCH_FILE: {
				// Reads mPath at handling time, which playByIndex set before posting.
				switchFile(mPath);
				break;
			}

			case CLOSE_COMPLETE: {
				mCloseComplete = true;
				break;
			}

			}
		}
	};

	private VideoView mVideoView;

	/**
	 * Both views are null-checked, so this is harmless before loadView has run.
	 */
	private void setVideoLoadingLayoutVisibility(int loadingVisibility,
			int videoVisibility) {
		if (mVideoLoadingLayout != null) {
			mVideoLoadingLayout.setVisibility(loadingVisibility);
		}
		if (mVideoView != null) {
			mVideoView.setVisibility(videoVisibility);
		}
	}

	/**
	 * Uses the current mVideoMode with the video's size, which is 0 by 0 until the player is
	 * prepared.
	 */
	private void setVideoLayout() {
		mVideoView
				.setVideoLayout(mVideoMode, 0, getVideoWidth(), getVideoHeight());

	}

	/**
	 * Stores the holder for OPEN_START and attaches it at once if a player exists; an
	 * IllegalArgumentException from setDisplay is ignored.
	 */
	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		Log.e("onSurfaceCreated==========================================");
		mSurfaceHolder = holder;
		mSurfaceCreated = true;
		if (mPlayer != null) {
			try {
				Log.e("onSurfaceCreated mSurfaceHolder=" + mSurfaceHolder);
				if (mSurfaceHolder != null) {
					mPlayer.setDisplay(holder);
				}
			} catch (IllegalArgumentException ex) {
			}
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Re-lays out the video for the new surface size only after preparation, when width and
		// height are known.
		if (isInitialized()) {
			setVideoLayout();
		}
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {

		// A playing player is stopped when its surface goes away; it is then restarted only if
		// needResume reports STATE_NEED_RESUME or STATE_PREPARED.
		if (isInitialized()) {

			if (isPlaying("onSurfaceDestroyed")) {
				stopPlayer();
			}

			if (needResume()) {
				startPlayer();
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Directory on external storage where HttpGetProxy keeps buffered data.
	 */
	private String getBufferDir() {
		return Environment.getExternalStorageDirectory()
				+ "/CartoonPlayer_BufferCache";
	}

	/**
	 * Switches to another episode: resets the player, shows the loading dialog, stores set_num as
	 * the last-watched index, reads the path from GetCartoon.getAddress and posts the switch
	 * through preLoad or setVideoPath.
	 */
	private void playByIndex(final int set_num, final int type) {
		if (mVideoDialog != null) {
			mVideoDialog.dismiss();
		}
		// The player is reset before the new path is read, so every failure branch below leaves it
		// stopped.
		stopAndResetPlayer("playByIndex");

		try {
			if (!mVideoDialog.isShowing()) {
				mVideoDialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		GlobalInfo.setLastWatchIndex(mContext, set_num);
		// The path is read after the index is stored; an empty result finishes the activity.
		mPath = GetCartoon.getAddress(mContext).getFileUri();

		if (TextUtils.isEmpty(mPath)) {
			mVideoDialog.dismiss();
			finish();
		} else {
			Log.e("获得播放地址" + mPath);
			// Only network paths need a connection check; local paths go straight to setVideoPath.
			if (mPath.startsWith("http:")) {
				// 判断网络是否可用
				if (!NetworkUtils.isNetworkAvailable(BaseApplication
						.getInstance())) {

					Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
					mVideoDialog.dismiss();
					// playcomplete comes from automatic advancing. Offline, the stored index is
					// rolled back to the previous episode and the player closes.
					if (type == Constants.play_method.playcomplete) {
						GlobalInfo.setLastWatchIndex(mContext, set_num - 1);
						finish();
					}

				} else {

					// TYPE_LOCAL makes preLoad post SWITCH_FILE, so a network episode change loads
					// mPath directly after waittime rather than through getLocalURL.
					preLoad(TYPE_LOCAL, mChapterListBean);
				}
			} else {
				setVideoPath(TYPE_LOCAL);
			}
		}
	}

	/**
	 * Receives replies for the network requests and the catalogue popup: 6 and 7 for
	 * authentication, the cold joke, 51 for a catalogue pick, 22 to move to an episode and 23 to
	 * close the request dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 6:// 针对认证接口的认证解析
				AuthenticationBean mAuthenticationBean = (AuthenticationBean) msg.obj;
				int resultcode = mAuthenticationBean.resultcode;// 认证返回码
				// resultcode -1 means the episode must be bought; any other value requests the
				// cartoon URL with arg2 and arg1 from the message.
				if (-1 == resultcode) {
					if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}
					List<AuthticationListBean> mAuthList = mAuthenticationBean.products;
					// One purchase screen is started for each product in the list; the bundle
					// carries the product details, the page index from arg1 and the order source
					// from the arg3 extra.
					int order_From = msg.getData().getInt("arg3");
					// 需要订购的时候，弹出订购的界面
					for (int i = 0; i < mAuthList.size(); i++) {
						Intent intent = new Intent(mContext,
								DialogStyleOneActivity.class);
						Bundle bundle = new Bundle();
						// 产品名字
						bundle.putString("episode_name",
								mAuthList.get(i).productname);
						// 产品价格
						bundle.putString("price",
								mAuthList.get(i).productprice);
						// Appid
						bundle.putString("appId",
								mContext.getString(R.string.app_id));
						// 产品ID
						bundle.putString("goodsn",
								mAuthList.get(i).productid);
						// 产品数量
						bundle.putInt("num", 1);
						// 加密秘钥
						bundle.putString("secretKey",
								mContext.getString(R.string.secret_key));
						// 扩展字段
						bundle.putString("extention",
								mContext.getString(R.string.channel_id) + "-"
										+ Utils.getVersion(mContext));
						// 页码
						bundle.putInt("pageIndex", msg.arg1);

						// 操作来源
						bundle.putInt("order_From", order_From);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				
				} else {
					BusinessHttpHelper.RequestCartoonUrl(mHandler, "0", "1",
							msg.arg2,msg.arg1);
				}
				break;
			case 7:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				Utils.showTips(R.drawable.tips_warning, R.string.auth_fail);
				break;

			case HandlerParamsConfig.HANDLER_REQUEST_COLDJOKE_SUCCESS:// 冷笑话

				ColdJokeBean mColdJokeBean = (ColdJokeBean) msg.obj;
				if (!TextUtils.isEmpty(mColdJokeBean.cold_joke)) {
					mLoadHumorText.setText(mColdJokeBean.cold_joke);
				}
				break;

			case 51:// 在弹出框中点击视频的时的动作
				// The catalogue pick pauses the current episode before playByIndex resets it, then
				// the title is updated.
				if (Mulu.popupWindow.isShowing()) {
					Mulu.dismiss();
				}
				pausePlayer();
				ChapterListBean nextChapterListBean;
				nextChapterListBean = (ChapterListBean) msg.obj;
				if (nextChapterListBean == null) {
					Utils.showTips(R.drawable.tips_warning, R.string.not_data);
				} else {
					playByIndex(nextChapterListBean.set_num, Constants.play_method.other);
					if (!TextUtils.isEmpty(nextChapterListBean.title)) {
						mDisplayName = nextChapterListBean.title;
						setFileName(mDisplayName);
					}
					// mChapterListBean changes only after playByIndex has run, so any preLoad
					// inside that call sees the previous episode's bean for its buffer size.
					mChapterListBean = nextChapterListBean;
				}

				break;

			case 23:// 接口请求完全关闭
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				break;
				
			case 22: {
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// arg1 is the catalogue's episode; the next and completion paths ask for the next one.
				nextChapterListBean = DBManager.getInstance(mContext)
						.getContentBySetNum(msg.arg1 > 0 ? msg.arg1 : mChapterListBean.getSet_num() + 1);
				// The lookup result is used without a null check, so arg1 or the next set number
				// must exist in the database.
				mChapterListBean = nextChapterListBean;
				playByIndex(nextChapterListBean.set_num, Constants.play_method.playcomplete);
				if (!TextUtils.isEmpty(nextChapterListBean.title)) {
					mDisplayName = nextChapterListBean.title;
					setFileName(mDisplayName);
				}
				break;
			}
			}
		};
	};

	// 分享
	private OnClickListener mShareListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(VideoActivity.this, "fx01");
			Behavior.setRequest(mBaseApplication, "fx01", null,
					Utils.getVersion(VideoActivity.this), null, null, null,
					null);
			String titleString;
			// The stored share text is used when not empty, otherwise the default share string.
			if (!TextUtils.isEmpty(GlobalInfo.getShareText(mContext))) {
				titleString = GlobalInfo.getShareText(mContext);
			} else {
				titleString = getString(R.string.share_string);
			}

			Intent intent = new Intent(Intent.ACTION_SEND);// 系统方法
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, titleString);
			intent.putExtra(Intent.EXTRA_TEXT, titleString);
			// With no app able to receive ACTION_SEND, startActivity throws and a toast is shown
			// instead.
			try {
				startActivity(Intent.createChooser(intent, "更多分享"));
			} catch (Exception e) {
				Toast.makeText(VideoActivity.this, "没有找到分享软件!", Toast.LENGTH_SHORT)
						.show();
			}

		}
	};
	// 退出播放页面
	private OnClickListener mBackListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both popups are closed, the position is saved to the database and the activity
			// finishes.
			if (Mulu.popupWindow.isShowing()) {
				Mulu.dismiss();
			}
			if (Setting.popupWindow.isShowing()) {
				Setting.dismiss();
			}
			saveTime();
			finish();
		}
	};
	// 目录
	private OnClickListener mCatalogListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// The catalogue popup is shown only when not already showing, and the analytics event
			// is sent only then.
			if (!Mulu.popupWindow.isShowing()) {
				Behavior.setRequest(mBaseApplication, "bfq02", null,
						Utils.getVersion(VideoActivity.this), null, null, null,
						null);
				Mulu.show(mViewRoot, VideoActivity.this);
			}
		}
	};
	// 设置
	private OnClickListener mHDListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(VideoActivity.this, "qxd01");
			Behavior.setRequest(mBaseApplication, "qxd01", null,
					Utils.getVersion(mContext), null, null, null, null);
			// The quality menu calls back nomalHD, superHD or sampleHD through SettingsCallBack.
			if (!Setting.popupWindow.isShowing()) {
				Setting.show(mViewRoot, VideoActivity.this);
			}
		}
	};

	private OnClickListener mScreenToggleListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Toggles the layout between modes 0 and 2 and applies it at once.
			if (mVideoMode == 0) {
				mVideoMode = 2;
			} else {
				mVideoMode = 0;
			}
			setVideoLayout();
		}
	};

	// 上一集
	private OnClickListener mLastListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(VideoActivity.this, "syj01");
			Behavior.setRequest(mBaseApplication, "syj01", null,
					Utils.getVersion(VideoActivity.this), null, null, null,
					null);
			if (Mulu.popupWindow.isShowing()) {
				Mulu.dismiss();
			}
			if (Setting.popupWindow.isShowing()) {
				Setting.dismiss();
			}
			saveTime();
			pausePlayer();
			// Saves and pauses first; at the first episode for the current sort order only a tip
			// is shown and playback stays paused.
			if (mChapterListBean.getSet_num() == DBManager.getInstance(mContext)
					.getFirstPageIndex(GlobalInfo.getSort(mContext))) {
				Utils.showTips(R.drawable.tips_warning, R.string.first_content);
			} else {
				ChapterListBean nextChapterListBean = DBManager.getInstance(
						mContext).getContentBySetNum(
						mChapterListBean.getSet_num() - 1);
				// The stored index moves back one before the cached-file check, so the offline
				// branch below must restore it.
				if (nextChapterListBean != null) {
					GlobalInfo.setLastWatchIndex(mContext,
							nextChapterListBean.set_num);
				}
				if (nextChapterListBean == null) {
					Utils.showTips(R.drawable.tips_warning, R.string.not_data);
				} else if (!NetworkUtils.isNetworkAvailable(mContext)) {
					// 无网络时只能播放本地缓存
					if (!GetCartoon.isExistFile(mContext,
							nextChapterListBean.set_num)) {
						// Offline with no cached file, the index goes back to the current episode,
						// for example 4 + 1 = 5 when leaving episode 5, and playback stays paused.
						GlobalInfo.setLastWatchIndex(mContext,
								nextChapterListBean.set_num + 1);
						Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
					} else {
						mChapterListBean = nextChapterListBean;
						playByIndex(nextChapterListBean.set_num, Constants.play_method.other);
						if (!TextUtils.isEmpty(nextChapterListBean.title)) {
							mDisplayName = nextChapterListBean.title;
							setFileName(mDisplayName);
						}
					}
				} else {
					mChapterListBean = nextChapterListBean;
					playByIndex(nextChapterListBean.set_num, Constants.play_method.other);
					if (!TextUtils.isEmpty(nextChapterListBean.title)) {
						mDisplayName = nextChapterListBean.title;
						setFileName(mDisplayName);
					}
				}
			}
		}
	};

	// 下一集
	private OnClickListener mNextListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(VideoActivity.this, "xyj01");
			Behavior.setRequest(mBaseApplication, "xyj01", null,
					Utils.getVersion(VideoActivity.this), null, null, null,
					null);
			if (Mulu.popupWindow.isShowing()) {
				Mulu.dismiss();
			}
			if (Setting.popupWindow.isShowing()) {
				Setting.dismiss();
			}
			saveTime();
			pausePlayer();
			// At the last episode for the current sort order a recommendation screen opens on top
			// without finishing this one.
			if (mChapterListBean.getSet_num() == DBManager.getInstance(mContext)
					.getLastPageIndex(GlobalInfo.getSort(mContext))) {// 推荐界面
				IntentUtils
						.goActivityNotFinish(VideoActivity.this, RecommendationLandActivity.class);
			} else {
				ChapterListBean nextChapterListBean = DBManager.getInstance(
						mContext).getContentBySetNum(
						mChapterListBean.getSet_num() + 1);
				if (nextChapterListBean != null) {
					GlobalInfo.setLastWatchIndex(mContext,
							nextChapterListBean.set_num);
				}
				if (nextChapterListBean == null) {
					Utils.showTips(R.drawable.tips_warning, R.string.not_data);
				} else if (nextChapterListBean.is_free == 1) {
					// 下一集免费
					if (!NetworkUtils.isNetworkAvailable(mContext)) {
						if (!GetCartoon.isExistFile(mContext,
								nextChapterListBean.set_num)) {
							// Offline with no cached file, the index goes back one to the current
							// episode, for example 6 - 1 = 5.
							GlobalInfo.setLastWatchIndex(mContext,
									nextChapterListBean.set_num - 1);
							Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
						} else {
							mChapterListBean = nextChapterListBean;
							playByIndex(nextChapterListBean.set_num, Constants.play_method.other);
							if (!TextUtils.isEmpty(nextChapterListBean.title)) {
								mDisplayName = nextChapterListBean.title;
								setFileName(mDisplayName);
							}
						}
					} else {
						mChapterListBean = nextChapterListBean;
						playByIndex(nextChapterListBean.set_num, Constants.play_method.other);
						if (!TextUtils.isEmpty(nextChapterListBean.title)) {
							mDisplayName = nextChapterListBean.title;
							setFileName(mDisplayName);
						}
					}
				} else if (GlobalInfo.getBuy(mContext) == 1) {// 支付过了
					mChapterListBean = nextChapterListBean;
					playByIndex(nextChapterListBean.set_num, Constants.play_method.other);
					if (!TextUtils.isEmpty(nextChapterListBean.title)) {
						mDisplayName = nextChapterListBean.title;
						setFileName(mDisplayName);
					}
				} else {
					// A paid episode not yet bought needs authentication; the request goes out
					// with mHandler as the reply target while mLoadingDialog shows.
					Behavior.setRequest(mBaseApplication, "dg21", null,
							Utils.getVersion(mContext), null, null, null, null);
					if (!GetCartoon.isExistFile(mContext,
							nextChapterListBean.set_num)) {
						// Without a cached file the index is restored to the current episode
						// before the request, so a failed purchase keeps the current position.
						GlobalInfo.setLastWatchIndex(mContext,
								nextChapterListBean.set_num - 1);
						mLoadingDialog.show();
						BusinessHttpHelper.RequestAuthentication(mHandler, "0",
								0, 0, 4);
					} else {
						mLoadingDialog.show();
						BusinessHttpHelper.RequestAuthentication(mHandler);
					}
				}
			}
		}
	};

	@Override
	public void onVideoUrl(String url) {
		// An empty url keeps the network path in mPath; either way playback opens, from the
		// proxy's local URL when one is given.
		if (TextUtils.isEmpty(url)) {
			openVideo("onVideoUrl");
		} else {
			mPath = url;
			openVideo("onVideoUrl");
		}
	}

	@Override
	public void nomalHD() {
		// Each quality callback acts only when the chosen type differs from the stored one, saving
		// the position and replaying the same episode with the new type; nomalHD uses 1, sampleHD
		// 2 and superHD 3.
		if (GlobalInfo.getCartoonType(mContext) != 1) {
			saveTime();
			pausePlayer();
			GlobalInfo.setCartoonType(mContext, 1);
			playByIndex(mChapterListBean.getSet_num(), Constants.play_method.other);
			Setting.dismiss();
		}

	}

	@Override
	public void superHD() {
		if (GlobalInfo.getCartoonType(mContext) != 3) {
			saveTime();
			pausePlayer();
			GlobalInfo.setCartoonType(mContext, 3);
			playByIndex(mChapterListBean.getSet_num(), Constants.play_method.other);
			Setting.dismiss();
		}
	}

	@Override
	public void sampleHD() {
		if (GlobalInfo.getCartoonType(mContext) != 2) {
			saveTime();
			pausePlayer();
			GlobalInfo.setCartoonType(mContext, 2);
			playByIndex(mChapterListBean.getSet_num(), Constants.play_method.other);
			Setting.dismiss();
		}
	}

	/**
	 * Saves only a prepared player with a non-zero position, both into mChapterListBean and the
	 * database, so getStartPosition can resume from it later.
	 */
	public void saveTime() {
		if (isInitialized() && getCurrentPosition() != 0) {
			DBManager mDBManager = DBManager.getInstance(this);
			Log.e("保存播放时间  :" + getCurrentPosition());
			Behavior.setRequest(mBaseApplication, "jsbf01", null,
					Utils.getVersion(this), null, null, null, null);
			mChapterListBean.setPlaytime(getCurrentPosition());
			mDBManager.updateplaytime(mChapterListBean.getSet_num(),
					getCurrentPosition());
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Every player error ends the activity through OPEN_FAILED. Returning true keeps
		// MediaPlayer from also calling onCompletion, which would advance to the next episode.
		vPlayerHandler.sendEmptyMessage(OPEN_FAILED);
		return true;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (mVideoView != null) {
			setVideoLayout();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.e("onPrepared=====================================================");
		// mPrepared must be true before openSuccess, because the seek inside goes through
		// isInitialized.
		mPrepared = true;

		openSuccess();

	}

	private void openSuccess() {
		// The seek runs only for a fraction strictly between 0 and 1, so a start at 0 or a fully
		// watched episode plays from the beginning; the value is then reset to -1 so later
		// switches do not seek.
		if (mSeekTo > 0 && mSeekTo < 1.0) {
			seekTo(mSeekTo);
		}
		mSeekTo = -1;
		vPlayerHandler.sendEmptyMessage(OPEN_SUCCESS);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Saves the final position, then either opens the recommendation screen after the last
		// episode or moves to the next one.
		if (Mulu.popupWindow.isShowing()) {
			Mulu.dismiss();
		}
		if (Setting.popupWindow.isShowing()) {
			Setting.dismiss();
		}
		saveTime();
		if (mChapterListBean.getSet_num() == DBManager.getInstance(mContext)
				.getLastPageIndex(GlobalInfo.getSort(mContext))) {// 推荐界面
			IntentUtils
					.goActivityNotFinish(this, RecommendationLandActivity.class);
		} else {
			pausePlayer();
			ChapterListBean nextChapterListBean = DBManager.getInstance(
					mContext).getContentBySetNum(
					mChapterListBean.getSet_num() + 1);
			if (nextChapterListBean == null) {
				// 没有下一个节目
				Utils.showTips(R.drawable.tips_warning, R.string.not_data);
			} else {
				// A free next episode is passed as playcomplete, so playByIndex rolls the index
				// back and finishes if the network is down.
				if (nextChapterListBean.is_free == 1) {
					// 如果下一集是免费
					mChapterListBean = nextChapterListBean;
					playByIndex(nextChapterListBean.set_num, Constants.play_method.playcomplete);
					if (!TextUtils.isEmpty(nextChapterListBean.title)) {
						mDisplayName = nextChapterListBean.title;
						if (!TextUtils.isEmpty(mDisplayName)) {
							setFileName(mDisplayName);
						}
					}
				} else {
					// 如果下一集是收费
					// 判断网络是否可用
					if (!NetworkUtils.isNetworkAvailable(mContext)) {
						// A paid next episode needs the network to check the purchase; offline the
						// activity finishes.
						Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
						finish();
					} else {
						// 是否已经支付过了
						if (GlobalInfo.getBuy(mContext) == 1) {// 支付过了
							mChapterListBean = nextChapterListBean;
							playByIndex(nextChapterListBean.set_num, Constants.play_method.playcomplete);
							if (!TextUtils.isEmpty(nextChapterListBean.title)) {
								mDisplayName = nextChapterListBean.title;
								if (!TextUtils.isEmpty(mDisplayName)) {
									setFileName(mDisplayName);
								}
							}
						} else {
							// 请求认证接口
							Behavior.setRequest(mBaseApplication, "dg21", null,
									Utils.getVersion(mContext), null, null,
									null, null);
							if (mLoadingDialog != null) {
								mLoadingDialog.show();
							}
							// The authentication reply goes to mHandler, where message 6 either
							// starts purchase screens or requests the cartoon URL.
							BusinessHttpHelper.RequestAuthentication(mHandler,
									0,-1 ,4);

						}
					}
				}
			}
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		mBufferPercentage = percent;
	}

	/**
	 * Returns the size per unit of time times 5000, truncated to int; time must not be 0, since
	 * the long division would throw ArithmeticException.
	 */
	public int getPreLoadSize(long time, long size) {
		return (int) ((size / time) * 5000L);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gestures get the event first; only unhandled events reach the default Activity handling.
		return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	/**
	 * Shows the overlay and starts the clock and progress loops, with a hide scheduled after
	 * DEFAULT_TIME_OUT (3000 ms); the mShowing guard keeps a second call from starting duplicate
	 * loops.
	 */
	public void show() {
		Log.e("show mShowing=" + mShowing);
		if (!mShowing) {
			mSystemInfoLayout.setVisibility(View.VISIBLE);
			mCatalog.setVisibility(View.VISIBLE);
			mHD.setVisibility(View.VISIBLE);
			mControlsLayout.setVisibility(View.VISIBLE);
			mPlaylastnextLayoutView.setVisibility(View.VISIBLE);

			// Both loops re-post themselves; hide and onDestroy remove them.
			mMediaControllerHandler.sendEmptyMessage(MSG_TIME_TICK);
			mMediaControllerHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
			mMediaControllerHandler.sendEmptyMessageDelayed(MSG_HIDE_TOOLS,
					DEFAULT_TIME_OUT);

			try {
				mControlsLayout.startAnimation(mAnimSlideInTop);
				mSystemInfoLayout.startAnimation(mAnimSlideInBottom);
				mCatalog.startAnimation(inFromLeftAnimation());
				mHD.startAnimation(inFromRightAnimation());

			} catch (IllegalArgumentException e) {
				Logger.d("MediaController already removed");
			}

			updatePausePlay();
			mShowing = true;
		}
	}

	/**
	 * Hides the overlay and the gesture bars and removes the three controller messages, which ends
	 * the progress loop since it re-posts only while mShowing is true.
	 */
	public void hide() {
		Log.e("tag", "show mShowing=" + mShowing);
		if (mShowing) {
			mSystemInfoLayout.setVisibility(View.GONE);
			mCatalog.setVisibility(View.GONE);
			mHD.setVisibility(View.GONE);
			mControlsLayout.setVisibility(View.GONE);
			mPlaylastnextLayoutView.setVisibility(View.GONE);

			mSeebarProgressLayout.setVisibility(View.GONE);
			mSeebarVolumeLayout.setVisibility(View.GONE);

			mMediaControllerHandler.removeMessages(MSG_TIME_TICK);
			mMediaControllerHandler.removeMessages(MSG_SHOW_PROGRESS);
			mMediaControllerHandler.removeMessages(MSG_HIDE_TOOLS);
			mShowing = false;

			try {

				mControlsLayout.startAnimation(mAnimSlideOutTop);
				mSystemInfoLayout.startAnimation(mAnimSlideOutBottom);
				mCatalog.startAnimation(outToLeftAnimation());
				mHD.startAnimation(outToRightAnimation());

			} catch (IllegalArgumentException e) {
				Logger.d("MediaController already removed");
			}
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		// Every back event except ACTION_UP is consumed here. A second press within 2000 ms of the
		// first saves the position and finishes the activity. Otherwise a toast is shown and the
		// time is recorded.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {
			long secondTime = System.currentTimeMillis();
			Log.e("secondTime=" + secondTime + "   firstTime=" + firstTime);
			// With firstTime at 0, the first press gives a difference far above 2000 ms and shows
			// the toast; a press 1500 ms later saves and finishes.
			if (secondTime - firstTime > 2000) {
				ToastUtils.show(mContext, "再按一次退出播放...", Toast.LENGTH_SHORT);
				firstTime = secondTime;
			} else {
				saveTime();
				finish();
			}

		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	/**
	 * Hides the volume and progress gesture bars when its message arrives; onGestureEnd posts it
	 * 500 ms after each gesture.
	 */
	private Handler mDismissHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mSeebarVolumeLayout != null) {
				mSeebarVolumeLayout.setVisibility(View.GONE);
			}
			if (mSeebarProgressLayout != null) {
				mSeebarProgressLayout.setVisibility(View.GONE);
			}
		}
	};

	private Handler mMediaControllerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long pos;
			switch (msg.what) {
			case MSG_SHOW_PROGRESS:
				pos = setProgress();
				if (mShowing) {
					msg = obtainMessage(MSG_SHOW_PROGRESS);
					// The next update is aligned to the next whole second of playback: at 30,250
					// ms the delay is 1000 - 250 = 750 ms.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
					updatePausePlay();
				}
				break;

			case MSG_HIDE_TOOLS:
				hide();
				break;

			case MSG_TIME_TICK:
				mDateTime.setText(StringUtils.currentTimeString());
				// The clock ticks every TIME_TICK_INTERVAL (1000 ms) whether or not playback is
				// running.
				sendEmptyMessageDelayed(MSG_TIME_TICK, TIME_TICK_INTERVAL);
				break;
			}
		}
	};

	/**
	 * Chooses the play or pause image from the player's state; a player that is not prepared
	 * counts as paused.
	 */
	private void updatePausePlay() {
		if (isPlaying("updatePausePlay")) {
			mPauseButton
					.setBackgroundResource(R.drawable.mediacontroller_pause);
		} else {
			mPauseButton.setBackgroundResource(R.drawable.mediacontroller_play);
		}
	}

	/**
	 * Toggles playback and refreshes the button; mPauseListener performs the same steps for the
	 * on-screen button.
	 */
	private void doPauseResume() {
		if (isPlaying("doPauseResume")) {
			pausePlayer();
		} else {
			startPlayer();
		}
		updatePausePlay();
	}

	private OnClickListener mPauseListener = new OnClickListener() {
		public void onClick(View v) {
			Log.e("mPauseListener isPlaying()=" + isPlaying("mPauseListener"));
			if (isPlaying("mPauseListener")) {

				pausePlayer();
			} else {

				startPlayer();
			}
			updatePausePlay();
		}
	};

	private OnSeekBarChangeListener mSeekListener = new OnSeekBarChangeListener() {
		private boolean wasStopped = false;

		public void onStartTrackingTouch(SeekBar bar) {
			// Records whether playback was stopped so onStopTrackingTouch can pause it again after
			// the drag; while dragging the player runs with the stream muted.
			wasStopped = !isPlaying("mSeekListener");

			if (mInstantSeeking) {
				mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
				if (wasStopped) {
					startPlayer();
				}
			}
		}

		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			// Only a user's drag closes the popups; the playing clock moves the bar too.
			if (!fromuser) {
				return;
			}
			cancelwindow();

			// Maps the bar to milliseconds with the cached duration: progress 250 of a 120,000 ms
			// video gives 30,000 ms.
			long newposition = (mDuration * progress) / DEFAULT_SEEKBAR_VALUE;
			String time = StringUtils.generateTime(newposition);

			if (mInstantSeeking && isInitialized()) {
				mPlayer.seekTo((int) newposition);
			}
			mCurrentTime.setText(time);
		}

		public void onStopTrackingTouch(SeekBar bar) {
			if (!mInstantSeeking) {

				seekTo((mDuration * bar.getProgress()) / DEFAULT_SEEKBAR_VALUE);
			} else if (wasStopped) {
				pausePlayer();
			}

			mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
	};

	private TouchListener mTouchListener = new TouchListener() {

		@Override
		public void onGestureEnd() {
			// Resets the volume baseline so the next volume gesture reads the current stream
			// volume again.
			mVolume = -1;
			mDismissHandler.removeMessages(0);
			mDismissHandler.sendEmptyMessageDelayed(0, 500);
		}

		@Override
		public String getPath() {
			return mPath;
		}

		@Override
		public long getprogress() {
			return newprogress;
		}

		@Override
		public void playSeekTo(long sec) {

			if (isInitialized()) {
				mPlayer.seekTo((int) sec);
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onProgressSlide(float percent) {
			cancelwindow();
			mSeebarProgressLayout.setVisibility(View.VISIBLE);
			mmDuration = getDuration();
			mProgressSeekbar.setMax((int) mmDuration);
			mPreProgressSeekbar.setMax((int) mmDuration);
			SharedPreferences settings = mContext.getSharedPreferences(
					"mediaplayer", 0);
			int value = settings.getInt(mPath, 0);
			mPreProgressSeekbar.setProgress(value);
			getcurrent = getCurrentPosition();
			// The slide fraction is added to the current position: 0.1 of 600,000 ms plus 120,000
			// ms gives 180,000 ms, clamped below to the range 0 to the duration.
			newprogress = (long) (mmDuration * percent + getcurrent);
			Log.i("newprogress", " " + String.valueOf(newprogress));
			if (getcurrent != 0) {
				getcurrent = 0;
			}

			mBarTimeCurrent.setText(time);

			if (newprogress > mmDuration) {
				newprogress = mmDuration;

			} else if (newprogress < 0) {
				newprogress = 0;
			}

			mProgressSeekbar.setProgress((int) newprogress);
			String time = StringUtils.generateTime(newprogress);
			mBarTimeCurrent.setText(time);
		}

		@Override
		public void onVolumeSlide(float percent) {
			cancelwindow();
			mProgressVolume.setMax(mMaxVolume);
			Log.i("mMaxVolume", "mMaxVolume:" + mMaxVolume);
			// The baseline volume is read once per gesture, so the slide fraction is applied to
			// the volume at the gesture's start, not to the last value set.
			if (mVolume == -1) {
				mVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (mVolume < 0) {
					mVolume = 0;
				}
				mSeebarVolumeLayout.setVisibility(View.VISIBLE);
				mProgressVolume.setProgress(mVolume);
			}

			// For example, a maximum of 15, a baseline of 6 and a slide of 0.2 give 3 + 6 = 9,
			// kept within 0 to 15.
			int index = (int) (mMaxVolume * percent) + mVolume;
			if (index > mMaxVolume) {
				index = mMaxVolume;
			} else if (index < 0) {
				index = 0;
			}
			mAM.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
			mProgressVolume.setProgress(index);
		}

		@Override
		public void onSingleTap() {
			Log.e("onSingleTap mShowing=" + mShowing);
			// The first tap also clears the first-watch overlay, then the tap toggles the
			// controls.
			cancelShadow();
			if (mShowing) {
				hide();
			} else {
				show();
				Behavior.setRequest(mBaseApplication, "bfq01", null,
						Utils.getVersion(VideoActivity.this), null, null, null,
						null);
			}

		}

		@Override
		public void onDoubleTap() {
		}

		@Override
		public void onLongPress() {
		}
	};

	/**
	 * Clears the stored first-watch flag and hides the overlay for good.
	 */
	public void cancelShadow() {
        GlobalInfo.setIsFirstWatchLand(this, false);
		first_watch_sign.setVisibility(View.GONE);
	}

	public void setFileName(String name) {
		mFileName.setText(name);
	}

	public void setBatteryLevel(String level) {
		if (mBatteryLevelText != null) {
			mBatteryLevelText.setVisibility(View.VISIBLE);
			mBatteryLevelText.setText(level);
		}
	}

	/**
	 * Updates the seek bar, buffer bar and time labels and returns the position used to time the
	 * next update; a null player returns 0.
	 */
	private long setProgress() {
		if (mPlayer == null) {
			return 0;
		}

		long position = getCurrentPosition();
		long duration = getDuration();
		if (duration > 0) {
			// The 1000L factor keeps the product in long arithmetic; a duration of 0 leaves the
			// bar unchanged.
			long pos = 1000L * position / duration;
			mProgress.setProgress((int) pos);
		}

		int percent = getBufferPercentage();
		// Buffer percent 0 to 100 maps onto the 0 to 1000 bar by times 10.
		mProgress.setSecondaryProgress(percent * 10);

		mDuration = duration;

		mEndTime.setText(StringUtils.generateTime(mDuration));
		mCurrentTime.setText(StringUtils.generateTime(position));

		return position;
	}

	public int getBufferPercentage() {
		return mBufferPercentage;
	}

	private class UserPresentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	/**
	 * Closes both popups if open; Mulu and Setting exist only when onCreate had a path.
	 */
	public void cancelwindow() {
		if (Mulu.popupWindow.isShowing()) {
			Mulu.dismiss();
		}
		if (Setting.popupWindow.isShowing()) {
			Setting.dismiss();
		}
	}

	public void setTitleAndBattery() {
		setFileName();
		setBatteryLevel();
	}

	protected Animation inFromRightAnimation() {
		// Slides a view in from one parent width to the right over 300 ms with acceleration; the
		// other three builders use the same pattern with different start and end offsets.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(300);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	protected Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(300);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}


	protected Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(300);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	protected Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(300);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	public
	class HeadsetPlugReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// An intent without a "state" extra is ignored; nothing else is done with headset
			// events.
			if (intent == null || !intent.hasExtra("state")) {
				return;
			}
		}
	}

}
