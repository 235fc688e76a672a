/*
 * Keeps the app's persisted settings and per-user state as named entries, read and written through
 * SharedPreferenceUtils with a Context to reach storage. Each public String constant is a stored
 * key. Most keys have a setter and a getter that share one value type, and each getter supplies a
 * fallback for when nothing has been stored yet. The methods hold no state of their own, so a
 * getter returns whatever the last matching setter wrote, or its fallback. DeleteTianYiLoginInfo
 * alone works through the "saveTokenForCT" overloads: it removes three token entries and logs
 * whether each was present before and after.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.util;

import android.content.Context;
import android.util.Log;

import cn.welravia.lib.utils.SharedPreferenceUtils;

public class GlobalInfo {

	/**
	 * Every key value below is the name under which data is persisted. Changing a string leaves
	 * values saved under the old name unread, while renaming only the Java constant changes
	 * nothing on disk.
	 */
	public static final String KEY_PRELOAD = "preload";

	public static final String KEY_CHAT_NAME = "ChatName";

	public static final String KEY_SHARE_TEXT = "ShareText";

	// 条漫详情页accept推送是否启动
	public static final String KEY_ACCEPT_MSG = "SetAceptMes";

	public static final String KEY_ONLY_WIFI = "OnlyWifi";

	/**
	 * getLastWatchIndex falls back to -1, so a caller can tell that no index was ever saved apart
	 * from a saved index of 0. The matching page key falls back to 0 instead.
	 */
	public static final String KEY_LAST_WATCH_INDEX = "LastWatchIndex";

	public static final String KEY_LAST_WATCH_PAGE = "LastWatchPage";

	// 是否是横版第一次浏览
	public static final String KEY_IS_FIRST_WATCH_LAND = "IsLandFirstWatch";
	/**
	 * Both first-watch flags are booleans read with a fallback of true. A fresh install reports a
	 * first viewing in each orientation until the matching setter writes false.
	 */
	public static final String KEY_IS_FIRST_WATCH_PORT = "IsPortFirstWatch";
	// 横版观看历史
	public static final String KEY_LAND_WATCH_POS = "LandWatchPos";

	/**
	 * Stored together with KEY_LAND_WATCH_POS as two separate ints. Both getters fall back to 0,
	 * so with nothing saved, position and top both read as 0.
	 */
	public static final String KEY_LAND_WATCH_TOP = "LandWatchTop";

	/**
	 * Width and height are floats. When unset, getLandImageWidth returns 900 and
	 * getLandImageHeight returns 1350, a 2:3 width-to-height pair. Each falls back on its own, so
	 * saving only one still pairs it with the other's fallback.
	 */
	public static final String KEY_LAND_IMAGE_WIDTH = "land_image_width";
	public static final String KEY_LAND_IMAGE_HEIGHT = "land_image_height";

	// 观看类型

	public static final String KEY_WATCH_TYPE = "WatchType";

	// 第一次是否加入圈子

	public static final String KEY_JOIN_DISCUSS = "JoinDiscuss";

	// 设置轮询频度
	public static final String KEY_POLL_FRE = "PollFre";
	// 优酷uid
	public static final String KEY_UID = "uid";
	// 天翼账户名
	public static final String KEY_TIANYI_NAME = "TianYiName";
	// 天翼uid
	public static final String KEY_TIANYI_UID = "TianYiUid";
	// 新浪名
	public static final String KEY_SINA_NAME = "SinaName";
	// 新浪uid
	public static final String KEY_SINA_UID = "SinaUid";

	// 圈子id
	public static final String KEY_CHAT_ID = "ChatId";
	// sort is to decide whether to choose First para or Last para of content
	// as summary
	// 修改作品简介 0默认为显示第一个字段
	public static final String KEY_SORT = "sort";
	// 绑定新浪微博为联盟成员，联盟成员才能使用圈子和轮询
	// 0代表没有开通 1代表开通
	public static final String KEY_SINA = "sina";
	// 绑定天翼为联盟成员，联盟成员才能使用圈子和轮询
	// 0代表没有开通 1代表开通
	public static final String KEY_TIAN = "tianyi";
	// bind_type:0代表优酷uid，1代表优酷uid+新浪uid，2代表优酷uid+天翼名+（sina暂时为0）
	public static final String KEY_BIND = "bind_type";

	public static void setLastWatchIndex(Context context, int index) {
		SharedPreferenceUtils.setIntValue(context, KEY_LAST_WATCH_INDEX, index);
	}

	public static void setLastWatchPage(Context context, int page) {
		SharedPreferenceUtils.setIntValue(context, KEY_LAST_WATCH_PAGE, page);
	}

	public static void setIsFirstWatchLand(Context context, boolean isFirst) {
		SharedPreferenceUtils.setBooleanValue(context, KEY_IS_FIRST_WATCH_LAND,
				isFirst);
	}

	public static void setIsFirstWatchPort(Context context, boolean isFirst) {
		SharedPreferenceUtils.setBooleanValue(context, KEY_IS_FIRST_WATCH_PORT,
				isFirst);
	}

	public static void setLandWatchPos(Context context, int pos) {
		SharedPreferenceUtils.setIntValue(context, KEY_LAND_WATCH_POS, pos);
	}

	public static void setLandWatchTop(Context context, int top) {
		SharedPreferenceUtils.setIntValue(context, KEY_LAND_WATCH_TOP, top);
	}

	/**
	 * 设置观看类型 0：用户 1：接口 2：漫画
	 * 
	 * @param context
	 * @param type
	 */
	public static void setWatchType(Context context, int type) {
		// The int is written as given with no range check, so values outside the three listed are
		// stored too. getWatchType falls back to 0 when unset.
		SharedPreferenceUtils.setIntValue(context, KEY_WATCH_TYPE, type);
	}

	/**
	 * 设置是否加入圈子
	 * 
	 * @param context
	 * @param judge
	 */
	public static void setJoinDiscuss(Context context, int judge) {
		// getJoinDiscuss falls back to 1, not 0, so before any write the flag reads as 1.
		SharedPreferenceUtils.setIntValue(context, KEY_JOIN_DISCUSS, judge);
	}

	/**
	 * 设置聊天圈id
	 * 
	 * @param context
	 * @param id
	 */
	public static void setChatId(Context context, String id) {
		// Stored as a String. getChatId returns null when nothing was stored, so readers must
		// handle null.
		SharedPreferenceUtils.setStringValue(context, KEY_CHAT_ID, id);
	}

	public static void setSort(Context context, int sort) {
		// Per the key comment, 0 selects the first paragraph. getSort also falls back to 0, so an
		// unset value behaves the same as an explicit 0.
		SharedPreferenceUtils.setIntValue(context, KEY_SORT, sort);
	}

	/**
	 * 是否开启联盟新浪成员开关
	 * 
	 * @param context
	 * @param sina
	 */
	public static void setBindSina(Context context, int sina) {
		// By the key comments, the member switches KEY_SINA and KEY_TIAN hold 0 or 1, but any int
		// is written as given. Both getters return 0 when unset, which matches the not-enabled
		// state.
		SharedPreferenceUtils.setIntValue(context, KEY_SINA, sina);
	}

	/**
	 * 是否开启联盟天翼成员开关
	 * 
	 * @param context
	 * @param tianyi
	 */
	public static void setBindTianYi(Context context, int tianyi) {
		SharedPreferenceUtils.setIntValue(context, KEY_TIAN, tianyi);
	}

	public static void setIsBind(Context context, int bind_type) {
		// bind_type is the int code described at KEY_BIND. getIsBind falls back to 0, the code for
		// the binding with only the first uid.
		SharedPreferenceUtils.setIntValue(context, KEY_BIND, bind_type);
	}

	/**
	 * 条漫详情页accept推送是否启动
	 * 
	 * @param context
	 * @param set
	 */
	public static void setAcceptMsg(Context context, boolean set) {
		// getAcceptMsg falls back to true, so the push switch reads as on until this setter stores
		// false.
		SharedPreferenceUtils.setBooleanValue(context, KEY_ACCEPT_MSG, set);
	}

	/**
	 * 天翼账户名
	 * 
	 * @param context
	 * @param tianyi_name
	 */
	public static void setTianYiName(Context context, String tianyi_name) {
		// Account names and uids are separate String entries, and each getter returns null when
		// unset. Storing a name does not touch its uid, or the other way round.
		SharedPreferenceUtils.setStringValue(context, KEY_TIANYI_NAME,
				tianyi_name);
	}

	/**
	 * 天翼uid
	 * 
	 * @param context
	 * @param tianyi_uid
	 */
	public static void setTianYiUid(Context context, String tianyi_uid) {
		SharedPreferenceUtils
				.setStringValue(context, KEY_TIANYI_UID, tianyi_uid);
	}

	/**
	 * 新浪名
	 * 
	 * @param context
	 * @param sina_name
	 */
	public static void setSinaName(Context context, String sina_name) {
		SharedPreferenceUtils.setStringValue(context, KEY_SINA_NAME, sina_name);
	}

	/**
	 * 新浪uid
	 * 
	 * @param context
	 * @param sina_uid
	 */
	public static void setSinaUid(Context context, String sina_uid) {
		SharedPreferenceUtils.setStringValue(context, KEY_SINA_UID, sina_uid);
	}

	/**
	 * 优酷uid
	 * 
	 * @param context
	 * @param uid
	 */
	public static void setUid(Context context, String uid) {
		// This uid sits under the plain key "uid", separate from the two other account uids.
		SharedPreferenceUtils.setStringValue(context, KEY_UID, uid);
	}

	/**
	 * 设置轮询频度
	 * 
	 * @param context
	 * @param set
	 */
	public static void setPollFre(Context context, int set) {
		// Stored as an int. getPollFre falls back to 5 when nothing is saved.
		SharedPreferenceUtils.setIntValue(context, KEY_POLL_FRE, set);
	}

	public static void setShareText(Context context, String msg) {
		// Share text and chat name are plain Strings whose getters return null when unset.
		SharedPreferenceUtils.setStringValue(context, KEY_SHARE_TEXT, msg);
	}

	public static void setChatName(Context context, String name) {
		SharedPreferenceUtils.setStringValue(context, KEY_CHAT_NAME, name);
	}

	public static String getChatName(Context context) {
		return SharedPreferenceUtils.getString(context, KEY_CHAT_NAME, null);
	}

	public static String getShareText(Context context) {
		return SharedPreferenceUtils.getString(context, KEY_SHARE_TEXT, null);
	}

	/**
	 * 优酷uid
	 * 
	 * @param context
	 */
	public static String getUid(Context context) {
		return SharedPreferenceUtils.getString(context, KEY_UID, null);
	}

	public static int getSort(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_SORT, 0);
	}

	/**
	 * 新浪名
	 * 
	 * @param context
	 */
	public static String getSinaName(Context context) {
		return SharedPreferenceUtils.getString(context, KEY_SINA_NAME, null);
	}

	/**
	 * 新浪uid
	 * 
	 * @param context
	 */
	public static String getSinaUid(Context context) {
		return SharedPreferenceUtils.getString(context, KEY_SINA_UID, null);
	}

	/**
	 * 天翼账户名
	 * 
	 * @param context
	 */
	public static String getTianYiName(Context context) {
		return SharedPreferenceUtils.getString(context, KEY_TIANYI_NAME, null);
	}

	/**
	 * 天翼uid
	 * 
	 * @param context
	 */
	public static String getTianYiUid(Context context) {
		return SharedPreferenceUtils.getString(context, KEY_TIANYI_UID, null);
	}

	public static int getLandWatchPos(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_LAND_WATCH_POS, 0);
	}

	public static int getLandWatchTop(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_LAND_WATCH_TOP, 0);
	}

	/**
	 * 获取观看类型
	 * 
	 * @param context
	 * @return
	 */
	public static int getWatchType(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_WATCH_TYPE, 0);
	}

	/**
	 * 获取是否加入圈子
	 * 
	 * @param context
	 * @return
	 */
	public static int getJoinDiscuss(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_JOIN_DISCUSS, 1);
	}

	/**
	 * 获取聊天圈id
	 * 
	 * @param context
	 * @return
	 */
	public static String getChatId(Context context) {
		return SharedPreferenceUtils.getString(context, KEY_CHAT_ID, null);
	}

	/**
	 * 轮询频度
	 * 
	 * @param context
	 * @return
	 */
	public static int getPollFre(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_POLL_FRE, 5);
	}

	public static boolean getIsFirstWatchLand(Context context) {
		return SharedPreferenceUtils.getBoolean(context,
				KEY_IS_FIRST_WATCH_LAND, true);
	}

	public static boolean getIsFirstWatchPort(Context context) {
		return SharedPreferenceUtils.getBoolean(context,
				KEY_IS_FIRST_WATCH_PORT, true);
	}

	public static int getLastWatchIndex(Context context) {
		return SharedPreferenceUtils
				.getInt(context, KEY_LAST_WATCH_INDEX, -1);
	}

	public static int getLastWatchPage(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_LAST_WATCH_PAGE, 0);
	}

	public static void setOnlyWifi(Context context, boolean onlyWifi) {
		SharedPreferenceUtils.setBooleanValue(context, KEY_ONLY_WIFI, onlyWifi);
	}

	public static boolean getOnlyWifi(Context context) {
		// Wi-Fi-only mode is off by default: getOnlyWifi returns false when unset.
		return SharedPreferenceUtils.getBoolean(context, KEY_ONLY_WIFI, false);
	}

	public static void setPreLoadType(Context context, int type) {
		SharedPreferenceUtils.setIntValue(context, KEY_PRELOAD, type);
	}

	public static int getPreLoadType(Context context) {
		// getPreLoadType returns 0 when no preload type was saved.
		return SharedPreferenceUtils.getInt(context, KEY_PRELOAD, 0);
	}

	/**
	 * 条漫详情页accept推送是否启动
	 * 
	 * @param context
	 */
	public static boolean getAcceptMsg(Context context) {
		return SharedPreferenceUtils.getBoolean(context, KEY_ACCEPT_MSG, true);
	}

	/**
	 * 是否开启联盟新浪成员开关
	 * 
	 * @param context
	 */
	public static int getBindSina(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_SINA, 0);
	}

	/**
	 * 是否开启联盟天翼成员开关
	 * 
	 * @param context
	 */
	public static int getBindTianYi(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_TIAN, 0);
	}

	public static int getIsBind(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_BIND, 0);
	}

	public static void setLandImageWidth(Context context, float width) {
		SharedPreferenceUtils.setFloatValue(context, KEY_LAND_IMAGE_WIDTH,
				width);
	}

	public static void setLandImageHeight(Context context, float height) {
		SharedPreferenceUtils.setFloatValue(context, KEY_LAND_IMAGE_HEIGHT,
				height);
	}

	public static float getLandImageWidth(Context context) {
		return SharedPreferenceUtils.getFloat(context, KEY_LAND_IMAGE_WIDTH,
				900);
	}

	public static float getLandImageHeight(Context context) {
		return SharedPreferenceUtils.getFloat(context, KEY_LAND_IMAGE_HEIGHT,
				1350);
	}

	/**
	 * Holds one URL at a time, so each setImageUrl call replaces the previous work's image
	 * address.
	 */
	public static final String KEY_IMAGE_URL = "image_url";

	/**
	 * 设置当前作品的图片地址
	 * 
	 * @param context
	 * @param url
	 */
	public static void setImageUrl(Context context, String url) {
		SharedPreferenceUtils.setStringValue(context, KEY_IMAGE_URL, url);
	}

	/**
	 * 获取当前作品的图片地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getImageUrl(Context context) {
		// Unlike the other String getters here, the fallback is an empty string rather than null.
		return SharedPreferenceUtils.getString(context, KEY_IMAGE_URL, "");
	}

	/**
	 * Used only by setAuth and getAuth, whose names differ from the constant's, so trace its uses
	 * by the constant. getAuth falls back to 0.
	 */
	public static final String KEY_AUTH_SUCCESS = "auth_success";

	public static void setShowBuy(Context context, int showbuy) {
		// KEY_SHOW_BUY is declared further down. A static final String constant can still be used
		// here.
		SharedPreferenceUtils.setIntValue(context, KEY_SHOW_BUY, showbuy);
	}

	public static int getShowBuy(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_SHOW_BUY, 0);
	}

	public static final String KEY_SHOW_BUY = "showbuy";

	public static void setAuth(Context context, int auth) {
		SharedPreferenceUtils.setIntValue(context, KEY_AUTH_SUCCESS, auth);
	}

	public static int getAuth(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_AUTH_SUCCESS, 0);
	}

	/**
	 * KEY_CONTINUE ("is_continued") and the later KEY_IS_CONTINUED ("IsContinued") are passed to
	 * storage as different key strings. setContinued and setIsContinued therefore keep separate
	 * values, and both getters fall back to 0.
	 */
	public static final String KEY_BUY = "buy";

	public static void setBuy(Context context, int buy) {
		SharedPreferenceUtils.setIntValue(context, KEY_BUY, buy);
	}

	public static final String KEY_CONTINUE = "is_continued";

	public static void setContinued(Context context, int ct) {
		SharedPreferenceUtils.setIntValue(context, KEY_CONTINUE, ct);
	}

	public static int getContinued(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_CONTINUE, 0);
	}

	public static int getBuy(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_BUY, 0);
	}

	/**
	 * Begin Check关闭首页登录提示框
	 */
	public static final String KEY_IS_LOGIN_SHOW = "IsLogInShow";

	public static void setShow(Context context, int flag) {
		// getShow falls back to 1, so the login-prompt flag reads as 1 until another value is
		// written.
		SharedPreferenceUtils.setIntValue(context, KEY_IS_LOGIN_SHOW, flag);
	}

	public static int getShow(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_IS_LOGIN_SHOW, 1);
	}

	/**
	 * End Check关闭首页登录提示框
	 */

	/**
	 * Begin Check记录单图/多图的观看顺序
	 */
	// 是否观看过单图
	public static final String KEY_IS_ALL_IMG = "IsAllImage";

	public static void setIsAllImg(Context context, int flag) {
		// getIsAllImg returns 0 until a flag has been written.
		SharedPreferenceUtils.setIntValue(context, KEY_IS_ALL_IMG, flag);
	}

	public static int getIsAllImg(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_IS_ALL_IMG, 0);
	}

	/**
	 * End Check记录单图/多图的观看顺序
	 */

	/**
	 * Begin Check 记录是不是第一次登陆，用以做功能引导
	 */
	public static final String KEY_IS_LOGIN = "IsLogIn";

	public static void setLoginNum(Context context, int flag) {
		// setLoginNum and getLoginNum use KEY_IS_LOGIN. The methods named setIsLogin and
		// getIsLogin use KEY_IS_CHANGE instead, so pick the pair by its key, not by its name.
		SharedPreferenceUtils.setIntValue(context, KEY_IS_LOGIN, flag);
	}

	public static int getLoginNum(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_IS_LOGIN, 0);
	}

	/**
	 * End Check 记录是不是第一次登陆，用以做功能引导
	 */

	/**
	 * Begin Check 记录账号是否切换
	 */
	public static final String KEY_IS_CHANGE = "IsChange";

	public static void setIsLogin(Context context, int flag) {
		// Writes the account-switch flag under KEY_IS_CHANGE. getIsLogin falls back to 0.
		SharedPreferenceUtils.setIntValue(context, KEY_IS_CHANGE, flag);
	}

	public static int getIsLogin(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_IS_CHANGE, 0);
	}

	/**
	 * End Check 记录账号是否切换
	 */

	/**
	 * Begin Check 记录用户交互统计
	 */

	public static final String KEY_CARTOON_DOWNLOAD_TYPE = "downloadtype";

	public static void setCartoonDownloadType(Context context, int downloadType) {
		SharedPreferenceUtils.setIntValue(context, KEY_CARTOON_DOWNLOAD_TYPE,
				downloadType);
	}

	public static int getCartoonDownloadType(Context context) {
		// Both interaction-statistics ints, download type and cartoon type, fall back to 1 rather
		// than 0 when unset.
		return SharedPreferenceUtils.getInt(context, KEY_CARTOON_DOWNLOAD_TYPE,
				1);
	}

	/**
	 * This stored name differs from KEY_WATCH_TYPE's only in letter case, so the two are passed on
	 * as different key strings holding separate values.
	 */
	public static final String KEY_CARTOON_TYPE = "watchtype";

	public static void setCartoonType(Context context, int watchtype) {
		SharedPreferenceUtils.setIntValue(context, KEY_CARTOON_TYPE, watchtype);
	}

	public static int getCartoonType(Context context) {
		return SharedPreferenceUtils.getInt(context, KEY_CARTOON_TYPE, 1);
	}

	/**
	 * End Check 记录用户交互统计
	 */

	/**
	 * 
	 * 天翼无痕登录
	 * 
	 */

	public static void DeleteTianYiLoginInfo(Context context) {
		// Logs whether each of the three token entries exists before removal. String concatenation
		// turns the boolean into text, so each line reads " true" or " false".
		Log.i("tag", " "
				+ (SharedPreferenceUtils.getString(context, "saveTokenForCT",
						"WebToken", null) != null));
		Log.i("tag", " "
				+ (SharedPreferenceUtils.getString(context, "saveTokenForCT",
						"WebTokenTimestamp", null) != null));
		Log.i("tag", " "
				+ (SharedPreferenceUtils.getString(context, "saveTokenForCT",
						"PUserID2", null) != null));
		// Unlike the rest of the class, these calls pass "saveTokenForCT" ahead of the key, using
		// the overloads that take that extra argument instead of the forms used elsewhere here.
		SharedPreferenceUtils
				.remove(context, "saveTokenForCT", "WebToken");
		SharedPreferenceUtils
				.remove(context, "saveTokenForCT", "WebTokenTimestamp");
		SharedPreferenceUtils
				.remove(context, "saveTokenForCT", "PUserID2");
		// The same three checks, repeated after removal, let the log show each entry's state
		// change. Three " false" lines mean all three entries are gone.
		Log.i("tag", " "
				+ (SharedPreferenceUtils.getString(context, "saveTokenForCT",
						"WebToken", null) != null));
		Log.i("tag", " "
				+ (SharedPreferenceUtils.getString(context, "saveTokenForCT",
						"WebTokenTimestamp", null) != null));
		Log.i("tag", " "
				+ (SharedPreferenceUtils.getString(context, "saveTokenForCT",
						"PUserID2", null) != null));
	}

	public static final String KEY_EXPIRETIME = "expiretime";

	public static void setExpiretime(Context context, long expiretime) {
		// Saved as a long. getExpiretime returns 0 when unset, so 0 also stands for a value that
		// was never set.
		SharedPreferenceUtils.setLongValue(context, KEY_EXPIRETIME, expiretime);
	}

	public static long getExpiretime(Context context) {
		return SharedPreferenceUtils.getLong(context, KEY_EXPIRETIME, 0);
	}

	public static final String KEY_NOTICE = "notice";

	public static void setNotice(Context context, String notice) {
		SharedPreferenceUtils.setStringValue(context, KEY_NOTICE, notice);
	}

	public static String getNotice(Context context) {
		// Notice text is a String that reads as null until set.
		return SharedPreferenceUtils.getString(context, KEY_NOTICE, null);
	}

	public static final String KEY_NICK = "nickname";

	public static void setNickName(Context context, String nickname) {
		SharedPreferenceUtils.setStringValue(context, KEY_NICK, nickname);
	}

	public static String getNickName(Context context) {
		// Nickname reads as null until setNickName stores one.
		return SharedPreferenceUtils.getString(context, KEY_NICK, null);
	}

	/**
	 * 获取屏幕亮度
	 */
	public static final String KEY_BRIGHTNESS = "screenBrightness";

	public static void setBright(Context context, float bright) {
		SharedPreferenceUtils.setFloatValue(context, KEY_BRIGHTNESS, bright);
	}

	public static float getBright(Context context) {
		// getBright returns 0 when no brightness was saved. The float is stored as given, with no
		// clamping to a range.
		return SharedPreferenceUtils.getFloat(context, KEY_BRIGHTNESS, 0);
	}

	/**
	 * 优酷悬浮框是不是已经关闭了，在未登陆的条件下
	 */
	public static final String KEY_CLOSE_WINDOWS = "dialogOne";

	public static void setDialogClosed(Context context, int flag) {
		SharedPreferenceUtils.setIntValue(context, KEY_CLOSE_WINDOWS, flag);
	}

	public static int getDialogClosed(Context context) {
		// getDialogClosed falls back to 0 until a flag is written.
		return SharedPreferenceUtils.getInt(context, KEY_CLOSE_WINDOWS, 0);
	}

	/**
	 * 下单后保存的订单唯一标识符
	 */
	public static final String KEY_ORDERNUM = "ordernum";

	public static void setOrderNum(Context context, String orderNum) {
		SharedPreferenceUtils.setStringValue(context, KEY_ORDERNUM, orderNum);
	}

	public static String getOrderNum(Context context) {
		// getOrderNum returns null until an order id is saved, and each new setOrderNum call
		// overwrites the previous id.
		return SharedPreferenceUtils.getString(context, KEY_ORDERNUM, null);
	}

	/**
	 * 下单后保存着支付状态
	 */
	public static final String KEY_ORDERSTATE = "orderstate";

	public static void setOrderState(Context context, int orderState) {
		SharedPreferenceUtils.setIntValue(context, KEY_ORDERSTATE, orderState);
	}

	public static int getOrderState(Context context) {
		// getOrderState falls back to -1, which keeps "no state saved" apart from a stored state
		// of 0.
		return SharedPreferenceUtils.getInt(context, KEY_ORDERSTATE, -1);
	}

	/**
	 * 判断订单是否上传
	 */
	public static final String KEY_ORDERUPLOAD = "orderupload";

	public static void setOrderIsUpload(Context context, boolean isUpload) {
		SharedPreferenceUtils.setBooleanValue(context, KEY_ORDERUPLOAD,
				isUpload);
	}

	public static boolean getOrderIsUpload(Context context) {
		// getOrderIsUpload falls back to true, so with nothing recorded the upload flag reads as
		// uploaded.
		return SharedPreferenceUtils.getBoolean(context, KEY_ORDERUPLOAD, true);
	}
	
	/**
	 * 保存广告图片浏览数据，用户下次进入作品广告不再出现
	 */
	public static final String KEY_TITLE_SHOW_METHOD = "title_show_method";

	public static void setTitleShowMethod(Context context, int titleWatch) {
		SharedPreferenceUtils.setIntValue(context, KEY_TITLE_SHOW_METHOD, titleWatch);
	}

	public static int getTitleShowMethod(Context context) {
		// The int is stored as given, and getTitleShowMethod returns 0 when unset.
		return SharedPreferenceUtils.getInt(context, KEY_TITLE_SHOW_METHOD, 0);
	}

	/**
	 * Begin 是否已经读过作品简介
	 */

	public static final String KEY_IS_CONTINUED = "IsContinued";

	public static void setIsContinued(Context context, int isContinued) {
		SharedPreferenceUtils.setIntValue(context, KEY_IS_CONTINUED, isContinued);
	}

	public static int getIsContinued(Context context) {
		// getIsContinued returns 0 until setIsContinued writes a value.
		return SharedPreferenceUtils.getInt(context, KEY_IS_CONTINUED, 0);
	}

	/**
	 * End 是否已经读过作品简介
	 */

	public static final String KEY_WORKS_STATUS = "WorksStatus";

	public static void setWorksStatus(Context context, int status) {
		SharedPreferenceUtils.setIntValue(context, KEY_WORKS_STATUS, status);
	}

	public static int getWorksStatus(Context context) {
		// The works status is an int stored as given. getWorksStatus returns 0 when unset, so it
		// does not tell an unset value from a stored 0.
		return SharedPreferenceUtils.getInt(context, KEY_WORKS_STATUS, 0);
	}

}
