/*
 * Application subclass holding process-wide state: screen size, a user-agent string, a bitmap
 * cache, API credentials, and comic, chapter, ad and reading lists that screens share through
 * public fields and getters and setters. onCreate stores the instance for getInstance, measures
 * the screen before building the user agent (which embeds the size), creates cache directories and
 * builds the image cache. Credential getters fall back to string resources when their fields are
 * empty. Both HTTP header maps are built once and cached; only the access-token map refreshes its
 * token on each call.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.welravia.lib.bitmapcache.BitmapLruCache;
import cn.welravia.lib.utils.ScreenUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.AdsBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BehaviourBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChatBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ContentImageBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.RecommendationListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseApplication extends Application {
	/**
	 * Built once in initImageLoader with a heap-sized memory cache and a disk cache in the chosen
	 * directory; null until onCreate runs.
	 */
	private BitmapLruCache mCache;

	public String mAppId = null;// 开发商id
	public String mSecretKey = null;// 密钥
	/**
	 * Set by setAccessToken and copied into the access-token header map on every
	 * getAccessTokenHttpHeaderMap call, so a new token reaches later requests.
	 */
	public String mAccessToekn = null;
	public String mAdsUrl = null;

	public String mDeviceToken;
	public String mResid;

	public int mAccesTokenTime = 0;
	public String mUserAgent;
	// 漫画id
	public String mContentId = null;

	public int worksStatus;// 作品完结状态
	/**
	 * Assigned in onCreate; getInstance returns null before that runs.
	 */
	private static BaseApplication mApplication = null;
	public int mScreenHeight;
	public int mScreenWidth;
	public int mRecordCount = 0;
	public String channel_id;
	public String promotion_id;

	public List<RecommendationListBean> mRecommendationList;// 漫画详情推荐
	public List<ChatBean> mChatList;// 沟通录页面

	public List<AdsBean> mLoading;// 开屏界面广告
	public List<AdsBean> mLogo;// 边框角标Logo

	public List<ContentImageBean> mImgeUrlList;// 章节图片列表

	public List<ChapterListBean> mChapterList;// 章节(目录)列表
	public Map<String, List<String>> mImageMap;// 图片
	public Map<Integer, ChapterListBean> mChapterMap;// 漫画详情mChapterMap
	// 集号与对应图片的分页记录
	public Map<Integer, List<Integer>> mImagePage;
	public List<ContentImageBean> mContentImageBeanList;// 漫画详情图片数据
	
	public List<RecommendationListBean> mRecommentList;//阅读完之后弹出的界面推荐的其他漫画
	
	public List<BehaviourBean> mBehaviorList;// 用户阅读状态信息
	public boolean isRun;
	public boolean isDown;
	public static int unit_price = 100;// 套餐价格
	public static String leyifu_good_id = null;
	public static String leyifu_good_name = null;
	/**
	 * Static, so setPageIndex and getPageIndex read and write one value for the whole process; it
	 * goes back to 0 only when the process restarts.
	 */
	public static int pageIndex = 0;// 记录阅读到的那一页
	public static int payType = 0;// 支付类型
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that later steps, such as Utils.getVersion(mApplication) in
		// setUserAgent, get a non-null instance.
		mApplication = this;
		// Must run before setUserAgent, because the user agent embeds mScreenHeight and
		// mScreenWidth; in the other order both would still be 0 and the string would read 0*0.
		getDisplayMetrics();
		setCartoonDir();
		setCartoonCacheDir();
		initImageLoader(getApplicationContext());
		setUserAgent();
		// Created here so getmBehaviorList returns a non-null list unless setmBehaviorList later
		// replaces it.
		mBehaviorList = new ArrayList<BehaviourBean>();
	}

	private void setUserAgent() {
		// Format is CLIENT(ERDO/version;Android/release;height*width;model;). With a 1920 by 1080
		// portrait screen, the size part reads 1920*1080, height first.
		mUserAgent = "CLIENT(ERDO/" + Utils.getVersion(mApplication)
				+ ";Android/"
				+ android.os.Build.VERSION.RELEASE + ";" // AndroidSystem
				+ mScreenHeight + "*" + mScreenWidth + ";" + android.os.Build.MODEL + ";"
				+ ")";
		Log.i("zyx", "mUA=" + mUserAgent);
	}

	private void getDisplayMetrics() {
		mScreenWidth = ScreenUtils.getScreenWidth(this);
		mScreenHeight = ScreenUtils.getScreenHeight(this);
	}

	/**
	 * Acts only when external storage is mounted; otherwise no directory is made. mkdirs returns
	 * false when the directory already exists or cannot be made, and the result is not checked, so
	 * chmodPermission runs either way.
	 */
	public void setCartoonDir() {
		// SD卡存在
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/CartoonPlayer_MovieCache");
			file.mkdirs();
			// 修改权限
			Utils.chmodPermission(file);
		}
	}

	/**
	 * Same steps as setCartoonDir, applied to the buffer cache directory.
	 */
	public void setCartoonCacheDir() {
		// SD卡存在
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/CartoonPlayer_BufferCache");
			file.mkdirs();
			// 修改权限
			Utils.chmodPermission(file);
		}
	}

	private void initImageLoader(Context context) {
		File file = null;
		// SD卡存在
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			file = new File(Environment.getExternalStorageDirectory()
					+ "/CartoonPlayer_BitmapCache");
		} else {
			file = new File(getFilesDir() + "/CartoonPlayer_BitmapCache");
		}
		if (!file.exists()) {
			file.mkdirs();// 创建文件夹
		}

		BitmapLruCache.Builder builder = new BitmapLruCache.Builder(this);
		// The builder derives the memory cache limit from the heap size.
		builder.setMemoryCacheEnabled(true).setMemoryCacheMaxSizeUsingHeapSize();
		builder.setDiskCacheEnabled(true).setDiskCacheLocation(file);
		mCache = builder.build();
	}

	public BitmapLruCache getBitmapCache() {
		return mCache;
	}

	public static BaseApplication getInstance() {
		return mApplication;
	}

	public String getChannel_id() {
		// A null or empty field falls back to the string resource. The field itself is not
		// updated, so the resource is read again on each call while the field stays empty.
		// getPromotion_id, getAppId and getSecretKey follow the same rule.
		return TextUtils.isEmpty(channel_id) ? getResources().getString(R.string.channel_id) : channel_id;
	}

	public String getPromotion_id() {
		return TextUtils.isEmpty(promotion_id) ? getResources().getString(R.string.promotion_id) : promotion_id;
	}

	public String getAppId() {
		return TextUtils.isEmpty(mAppId) ? getResources().getString(R.string.app_id) : mAppId;
	}

	public String getSecretKey() {
		return TextUtils.isEmpty(mSecretKey) ? getResources().getString(R.string.secret_key) : mSecretKey;
	}

	/**
	 * Both header maps are cached and returned directly, so a caller that edits one changes what
	 * every later request receives.
	 */
	public Map<String, String> mHttpHeaderParams = null;
	public Map<String, String> mAccessTokenHttpHeaderParams = null;

	/**
	 * Built on the first call and then returned as is. Later changes to mUserAgent, channel_id or
	 * promotion_id are not picked up, and a first call made before onCreate sets mUserAgent caches
	 * a null User-Agent.
	 */
	public Map<String, String> getHttpHeaderMap() {
		if (mHttpHeaderParams == null) {
			mHttpHeaderParams = new HashMap<String, String>();
			mHttpHeaderParams.put("app_id", getAppId());
			mHttpHeaderParams.put("User-Agent", mUserAgent);
			mHttpHeaderParams.put("channel_id", getChannel_id());
			mHttpHeaderParams.put("promotion_id", getPromotion_id());
		}
		return mHttpHeaderParams;
	}

	public Map<String, String> getAccessTokenHttpHeaderMap() {
		if (mAccessTokenHttpHeaderParams == null) {
			mAccessTokenHttpHeaderParams = new HashMap<String, String>();
			mAccessTokenHttpHeaderParams.put("app_id", getAppId());
			mAccessTokenHttpHeaderParams.put("User-Agent", mUserAgent);
			// Null until setAccessToken is called; HashMap accepts the null value.
			mAccessTokenHttpHeaderParams.put("access_token", mAccessToekn);
			mAccessTokenHttpHeaderParams.put("channel_id", getChannel_id());
			mAccessTokenHttpHeaderParams.put("promotion_id", getPromotion_id());
		} else {
			Log.i("HttpHelper", "mAccessToekn set = " + (mAccessToekn != null));
			// On reuse only the token is refreshed; the app id, user agent, channel and promotion
			// ids stay as first cached.
			mAccessTokenHttpHeaderParams.put("access_token", mAccessToekn);
		}
		return mAccessTokenHttpHeaderParams;
	}

	public void setAccessToken(String accesstoken) {
		mAccessToekn = accesstoken;
	}

	public void setAccessTokenTime(int time) {
		mAccesTokenTime = time;
	}

	public void setAdsUrl(String url) {
		mAdsUrl = url;
	}

	public String getContentId() {
		// Unlike getAppId, this writes the resource value into mContentId, so later calls return
		// the stored value without reading the resource.
		if (TextUtils.isEmpty(mContentId)) {
			mContentId = getResources().getString(R.string.content_id);
		}
		return mContentId;
	}

	public void setContentImageBeanList(List<ContentImageBean> data) {
		mContentImageBeanList = data;
	}

	public List<ContentImageBean> getContentImageBeanList() {
		// Replaces null with an empty list, so callers can iterate without a null check; the other
		// list getters here return null until a setter runs.
		if (mContentImageBeanList == null) {
			mContentImageBeanList = new ArrayList<ContentImageBean>();
		}
		return mContentImageBeanList;
	}

	public void setRecordCount(int count) {
		mRecordCount = count;
	}

	public void setPageIndex(int index) {
		pageIndex = index;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public List<RecommendationListBean> getRecommendationList() {
		return mRecommendationList;
	}

	public void setRecommendationList(List<RecommendationListBean> mRecommendationList) {
		this.mRecommendationList = mRecommendationList;
	}

	public List<ChatBean> getChatList() {
		return mChatList;
	}

	public void setChatList(List<ChatBean> data) {
		mChatList = data;
	}

	public List<AdsBean> getLoading() {
		return mLoading;
	}

	public void setLoading(List<AdsBean> mLoading) {
		this.mLoading = mLoading;
	}

	public List<AdsBean> getLogo() {
		return mLogo;
	}

	public void setLogo(List<AdsBean> mLogo) {
		this.mLogo = mLogo;
	}

	public List<ContentImageBean> getImgeUrlList() {
		return mImgeUrlList;
	}

	public void setImgeUrlList(List<ContentImageBean> mImgeUrlList) {
		this.mImgeUrlList = mImgeUrlList;
	}

	public int getWorksStatus() {
		return worksStatus;
	}

	public void setWorksStatus(int worksStatus) {
		this.worksStatus = worksStatus;
	}

	public List<ChapterListBean> getChapterList() {
		return mChapterList;
	}

	public void setChapterList(List<ChapterListBean> mChapterList) {
		this.mChapterList = mChapterList;
	}

	public Map<String, List<String>> getImageMap() {
		return mImageMap;
	}

	public void setImageMap(Map<String, List<String>> mImageMap) {
		this.mImageMap = mImageMap;
	}

	public Map<Integer, ChapterListBean> getChapterMap() {
		return mChapterMap;
	}

	public void setChapterMap(Map<Integer, ChapterListBean> mChapterMap) {
		this.mChapterMap = mChapterMap;
	}

	public Map<Integer, List<Integer>> getImagePage() {
		return mImagePage;
	}

	public void setImagePage(Map<Integer, List<Integer>> mImagePage) {
		this.mImagePage = mImagePage;
	}

	public List<RecommendationListBean> getmRecommentList() {
		return mRecommentList;
	}

	public void setmRecommentList(List<RecommendationListBean> mRecommentList) {
		this.mRecommentList = mRecommentList;
	}

	public List<BehaviourBean> getmBehaviorList() {
		return mBehaviorList;
	}

	public void setmBehaviorList(List<BehaviourBean> mBehaviorList) {
		this.mBehaviorList = mBehaviorList;
	}

}
