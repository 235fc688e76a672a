/*
 * Resolves the video address for the current episode. The episode is read from DBManager by the
 * last-watch index, and a setting in GlobalInfo picks the zd, bq or cq URL, falling back to the
 * others when the chosen one is empty. A downloaded copy under StorageUtils.FILE_ROOT replaces the
 * remote URL. When the result has no file URI, a cartoon-URL request goes out through
 * BusinessHttpHelper with this class's Handler as its receiver.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.player.utils.Log;

import java.io.File;

/**
 * 获取播放器使用动画地址
 * 
 * CQ是高清 BQ是标清 ZD是自动 取播放用地址
 */
public class GetCartoon {
	/**
	 * Every message falls to the empty default branch, so this class ignores replies to the
	 * requests it makes. The Handler is created when the class loads and binds to that thread's
	 * Looper.
	 */
	static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};
	/**
	 * 获取下载地址
	 * @param bean  地址数据
	 * @return 返回下载地址
	 */
	public static String getDownLoadAddress(ChapterListBean bean) {
		
		Context mContext = BaseApplication.getInstance();
		String addresss;
		// Setting 1 picks url_zd, 2 picks url_bq, 3 picks url_cq, and any other value picks
		// url_zd; the setting is read again for each test.
		if (GlobalInfo.getCartoonDownloadType(mContext) == 1) {
			addresss = bean.getUrl_zd();
		} else if (GlobalInfo.getCartoonDownloadType(mContext) == 2) {
			addresss = bean.getUrl_bq();
		} else if (GlobalInfo.getCartoonDownloadType(mContext) == 3) {
			addresss = bean.getUrl_cq();
		} else {
			addresss = bean.getUrl_zd();
		}
		// The fallback order is bq, then cq. With setting 3 and an empty url_cq, url_bq is used;
		// if that is empty too, url_cq is taken again, so an empty or null string can still be
		// returned.
		if (TextUtils.isEmpty(addresss)) {
			addresss = bean.getUrl_bq();
			if (TextUtils.isEmpty(addresss)) {
				addresss = bean.getUrl_cq();
			}
		}
		// The request depends on the bean's fileUri, not on the address just chosen, so it can
		// fire even when a download address was found.
		if (TextUtils.isEmpty(bean.getFileUri())) {// 如果请求的URL为空,则请求新的URL
			// Only the first two arguments change with getBuy: 0 sends "1", "0", and any other
			// value sends "0", "1".
			if (GlobalInfo.getBuy(mContext) == 0) {
				BusinessHttpHelper.RequestCartoonUrl(mHandler,
						"1", "0",
						-9999,
						0);
			} else {
				BusinessHttpHelper.RequestCartoonUrl(mHandler,
						"0", "1",
						-9999,
						0);
			}
		}

		return addresss;
	}
	/**
	 * 获取播放器地址
	 * 
	 * @return mChapterListBean 动画地址对象
	 */
	public static ChapterListBean getAddress(Context mContext) {
		// Makes the same choice as getDownLoadAddress but is keyed by getCartoonType and returns
		// whole beans; each fallback step queries the database again through another get...Address
		// call.
		ChapterListBean bean = null;
		if (GlobalInfo.getCartoonType(mContext) == 1) {
			bean = getZDAddress(mContext);
		} else if (GlobalInfo.getCartoonType(mContext) == 2) {
			bean = getBQAddress(mContext);
		} else if (GlobalInfo.getCartoonType(mContext) == 3) {
			bean = getCQAddress(mContext);
		} else {
			bean = getZDAddress(mContext);
		}
		if (TextUtils.isEmpty(bean.fileUri)) {
			bean = getBQAddress(mContext);
			if (TextUtils.isEmpty(bean.fileUri)) {
				bean = getCQAddress(mContext);
			}
		}
		if (TextUtils.isEmpty(bean.getFileUri())) {// 如果请求的URL为空,则请求新的URL
			if (GlobalInfo.getBuy(mContext) == 0) {
				BusinessHttpHelper.RequestCartoonUrl(mHandler,
						"1", "0",
						-9999,
						0);
			} else {
				BusinessHttpHelper.RequestCartoonUrl(mHandler,
						"0", "1",
						-9999,
						0);
			}

		}
		return bean;
	}

	/**
	 * 获取标清地址
	 */
	public static ChapterListBean getBQAddress(Context mContext) {
		// Looks up the episode at the last-watch index and sets fileUri to url_bq, or to the local
		// file path when that file exists.
		DBManager mDBManager = DBManager.getInstance(mContext);

		// An index of -1 is replaced by the first page index for the current sort and stored, so
		// this lookup and later ones use a real set number.
		if (GlobalInfo.getLastWatchIndex(mContext) == -1) {
			GlobalInfo.setLastWatchIndex(mContext, DBManager.getInstance(
					mContext).getFirstPageIndex(GlobalInfo.getSort(mContext)));
		}
		ChapterListBean mChapterListBean = mDBManager
				.getContentBySetNum(GlobalInfo.getLastWatchIndex(mContext));
		Log.e("tag", "获取标清地址bean:" + mChapterListBean.toString());
		mChapterListBean.fileUri = mChapterListBean.url_bq;
		File file = new File(StorageUtils.FILE_ROOT
				+ NetworkUtils.getFileNameFromUrl(mChapterListBean.getUrl_bq()));
		// Without a file name the path would be FILE_ROOT alone, which can exist as a directory;
		// this check keeps the remote URL in that case.
		if (!TextUtils.isEmpty(NetworkUtils.getFileNameFromUrl(mChapterListBean
				.getUrl_bq()))) {
			if (file.exists()) {
				// 存在本地路径 需要修改播放地址
				mChapterListBean.fileUri = StorageUtils.FILE_ROOT
						+ NetworkUtils.getFileNameFromUrl(mChapterListBean
								.getUrl_bq());
			}
		}
		Log.i("tag", "获取动画播放地址 " + mChapterListBean.fileUri);
		return mChapterListBean;
	}
	/**
	 * 获取高清地址
	 */
	public static ChapterListBean getCQAddress(Context mContext) {
		// Works like getBQAddress, using url_cq.
		DBManager mDBManager = DBManager.getInstance(mContext);

		if (GlobalInfo.getLastWatchIndex(mContext) == -1) {
			GlobalInfo.setLastWatchIndex(mContext, DBManager.getInstance(
					mContext).getFirstPageIndex(GlobalInfo.getSort(mContext)));
		}
		ChapterListBean mChapterListBean = mDBManager
				.getContentBySetNum(GlobalInfo.getLastWatchIndex(mContext));
		Log.e("tag", "获取标清地址bean:" + mChapterListBean.toString());
		mChapterListBean.fileUri = mChapterListBean.url_cq;
		File file = new File(StorageUtils.FILE_ROOT
				+ NetworkUtils.getFileNameFromUrl(mChapterListBean.getUrl_cq()));
		if (!TextUtils.isEmpty(NetworkUtils.getFileNameFromUrl(mChapterListBean
				.getUrl_cq()))) {
			if (file.exists()) {
				// 存在本地路径 需要修改播放地址
				mChapterListBean.fileUri = StorageUtils.FILE_ROOT
						+ NetworkUtils.getFileNameFromUrl(mChapterListBean
								.getUrl_cq());
			}
		}
		Log.i("tag", "获取动画播放地址 " + mChapterListBean.fileUri);
		return mChapterListBean;
	}
	/**
	 * 获取自动地址
	 */
	public static ChapterListBean getZDAddress(Context mContext) {
		// Works like getBQAddress, using url_zd.
		DBManager mDBManager = DBManager.getInstance(mContext);

		if (GlobalInfo.getLastWatchIndex(mContext) == -1) {
			GlobalInfo.setLastWatchIndex(mContext, DBManager.getInstance(
					mContext).getFirstPageIndex(GlobalInfo.getSort(mContext)));
		}
		ChapterListBean mChapterListBean = mDBManager
				.getContentBySetNum(GlobalInfo.getLastWatchIndex(mContext));
		Log.e("tag", "获取标清地址bean:" + mChapterListBean.toString());
		mChapterListBean.fileUri = mChapterListBean.url_zd;
		File file = new File(StorageUtils.FILE_ROOT
				+ NetworkUtils.getFileNameFromUrl(mChapterListBean.getUrl_zd()));
		if (!TextUtils.isEmpty(NetworkUtils.getFileNameFromUrl(mChapterListBean
				.getUrl_zd()))) {
			if (file.exists()) {
				// 存在本地路径 需要修改播放地址
				mChapterListBean.fileUri = StorageUtils.FILE_ROOT
						+ NetworkUtils.getFileNameFromUrl(mChapterListBean
								.getUrl_zd());
			}
		}
		Log.i("tag", "获取动画播放地址 " + mChapterListBean.fileUri);
		return mChapterListBean;
	}
	/**
	 * 本地是否已存在该集的自动地址文件
	 * @param set_num 集数
	 * @return 存在返回true
	 */
	public static boolean isExistFile(Context mContext, int set_num)
			{
		DBManager mDBManager = DBManager.getInstance(mContext);
		ChapterListBean mChapterListBean = mDBManager
				.getContentBySetNum(set_num);
		File file = new File(StorageUtils.FILE_ROOT
				+ NetworkUtils.getFileNameFromUrl(mChapterListBean.getUrl_zd()));
		// True only when the file exists and the name taken from url_zd is non-empty, for the same
		// directory reason as in getBQAddress; only the zd address is checked.
		if (file.exists()) {
			if (!NetworkUtils.getFileNameFromUrl(
					mChapterListBean.getUrl_zd()).equals("")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
