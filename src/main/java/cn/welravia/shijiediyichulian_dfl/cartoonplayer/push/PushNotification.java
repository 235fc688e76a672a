/*
 * Builds and posts a custom-layout notification for one incoming push message, all inside the
 * constructor. The message type chooses which activity the tap opens and which extras it carries,
 * and some types are also reported as analytics events. Static fields persist across instances: a
 * chat-push counter and the id of the last chat notification. These let each new chat push replace
 * the previous one and show a running count in its title. doPushMsg cancels a notification by id
 * and, when the message asks for it, sends a click receipt; dismissMsg only cancels.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.AppWebShow;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.DiscussionActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.MainActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.RecommendationActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.VideoActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BehaviourBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.PushMessage;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Behavior;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GetCartoon;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.welravia.android.mc.MCRegistration;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PushNotification {

	private NotificationManager notificationManager;
	public static final int DEFAULT_NOTIFICATION_REQUEST_CODE = 978700;
	private Notification notification;
	/**
	 * ENTER and EXIT are compared with GlobalInfo.getJoinDiscuss; only EXIT is read here.
	 */
	private static int ENTER = 0;
	private static int EXIT = 1;
	/**
	 * Incremented once per chat push that gets past the filters, and used to build the "(n条新消息)"
	 * title suffix.
	 */
	public static int ChatNum = 0;
	public BaseApplication mBaseApplication;
	public BehaviourBean mBehaviourBean;
	public List<BehaviourBean> mBehaviorList;
	/**
	 * Starts at 0, which dismissMsg treats as "nothing to cancel".
	 */
	private static int lastChatNotificationId;
	private TextView pushnum;

	public PushNotification(Context mContext, PushMessage mPushMsg) {
		Log.i("push", "push in + " + mPushMsg.content);

		// Every early return in this constructor happens before notify, so no notification is
		// posted.
		if (!GlobalInfo.getAcceptMsg(mContext)) {
			Log.i("push", "设置不接受消息推送  = " + mPushMsg.content);
			return;
		}

		Log.i("push", "没加入讨论组不显示消息  = " + EXIT);
		// Type 11 is the discussion-group chat message, handled in its own branch below.
		if (mPushMsg.msgType == 11
				&& GlobalInfo.getJoinDiscuss(mContext) == EXIT) {
			Log.i("push", "没加入讨论组不显示消息  = " + mPushMsg.content);
			return;

		}
		Log.i("push", " 正在讨论区页面  = " + DiscussionActivity.isInDiscussion);
		if (mPushMsg.msgType == 11 && DiscussionActivity.isInDiscussion) {
			return;

		}

		// 消息通知更新UI
		notificationManager = (NotificationManager) mContext
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.logo_b, mPushMsg.title,
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.logo_b;
		// 自定义通知栏布局
		mBaseApplication = BaseApplication.getInstance();

		RemoteViews contentViews;
		contentViews = new RemoteViews(mContext.getPackageName(),
				R.layout.push_layout);
		
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// A time-based action makes each intent distinct, so FLAG_UPDATE_CURRENT does not
		// overwrite the extras of another push's pending intent.
		intent.setAction("" + System.currentTimeMillis());
		Log.i("push", "push in 单集推送  + type ：" + mPushMsg.msgType);
		// Looks up the chapter locally by content id. Free or purchased chapters open
		// VideoActivity, and unpurchased ones open MainActivity at that page index.
		if (mPushMsg.msgType == PushMessage.MSG_TYPE_CARTOON) {// 单集推送
			MobclickAgent.onEvent(mContext, "djts21");
			// 用户行为统计
			Behavior.setRequest(mBaseApplication, "djts21", null,
					Utils.getVersion(mBaseApplication), null, null, null, null);

			DBManager db = DBManager.getInstance(mContext);
			Log.i("push", "push in 单集推送  + " + mPushMsg.content);
			ChapterListBean mChap = db
					.getContentByContentid(mPushMsg.contentid);

			Log.i("push", "push in 单集推送  + 是否免费 ：" + mChap.is_free);
			Log.i("push", "push in 单集推送  + 集数：" + mChap.pageIndex);
			if (mChap.is_free == 1) {// 单集是否免费，如果为1，免费，直接弹出单集
				bundle.putInt("type", 1);
				int setnum = mChap.set_num;
				// The free branch stores set_num as the last-watched index, while the purchased
				// branch below stores pageIndex.
				GlobalInfo.setLastWatchIndex(mBaseApplication, setnum);
				ChapterListBean mChapterListBean = GetCartoon
						.getAddress(mBaseApplication);
				// Playback needs either a network or a downloaded file; with neither, a tip is
				// shown and no notification is posted.
				if (!NetworkUtils.isNetworkAvailable(mBaseApplication)
						&& !GetCartoon.isExistFile(mBaseApplication, setnum)) {
					Utils.showTips(R.drawable.tips_warning,
							R.string.netReqFail);
					return;
				} else {
					bundle.putSerializable("ChapterListBean", mChapterListBean);
					intent.setClass(mBaseApplication, VideoActivity.class);
				}

			} else if (mChap.is_free == 0) {
				if (GlobalInfo.getBuy(mBaseApplication) == 1) {// 已经订购
					GlobalInfo.setLastWatchIndex(mBaseApplication,
							mChap.pageIndex);

					ChapterListBean mChapterListBean = GetCartoon
							.getAddress(mBaseApplication);
					if (!NetworkUtils.isNetworkAvailable(mBaseApplication)
							&& !GetCartoon.isExistFile(mBaseApplication,
									mChap.pageIndex)) {
						Utils.showTips(R.drawable.tips_warning,
								R.string.netReqFail);
						return;
					} else {
						bundle.putSerializable("ChapterListBean", mChapterListBean);
						intent.setClass(mBaseApplication, VideoActivity.class);
					}

				} else {// 未订购
					// 跳转到首页
					bundle.putInt("index", mChap.pageIndex);
					// Type 3 together with "index" is the only combination MainActivity receives
					// from the unpurchased path.
					bundle.putInt("type", 3);
					intent.setClass(mContext, MainActivity.class);
				}

			}

		} else if (mPushMsg.msgType == 0) {// 普通通知跳转到动漫播放首页
			bundle.putInt("type", 2);
			intent.setClass(mContext, MainActivity.class);

		} else if (mPushMsg.msgType == PushMessage.MSG_TYPE_WAP) { // 跳转到url
			bundle.putInt("type", 1);
			intent.setClass(mContext, AppWebShow.class);

			// A single space is passed as the title, and only the url comes from the message.
			intent.putExtra("mTitle", " ");
			intent.putExtra("mUrl", mPushMsg.url);

		} else if (mPushMsg.msgType == PushMessage.MSG_TYPE_APP) {// 跳转到推荐首页
			MobclickAgent.onEvent(mContext, "yyts41");
			// 用户行为统计
			mBaseApplication = BaseApplication.getInstance();
			Behavior.setRequest(mBaseApplication, "yyts41", null,
					Utils.getVersion(mBaseApplication), null, null, null, null);

			bundle.putInt("type", 1);
			intent.setClass(mContext, RecommendationActivity.class);

		} else if (mPushMsg.msgType == 11) {// 跳转到聊天室
			MobclickAgent.onEvent(mContext, "tlts11");
			// 用户行为统计
			Behavior.setRequest(mBaseApplication, "tlts11", null,
					Utils.getVersion(mBaseApplication), null, null, null, null);
			Log.i("push", "pushMeassage.userid" + mPushMsg.userid+"UID = "+ GlobalInfo.getUid(mBaseApplication));
			// Messages sent by the current user return before ChatNum is incremented, so they are
			// not counted.
			if(!TextUtils.isEmpty(mPushMsg.userid)&&mPushMsg.userid.equals(GlobalInfo.getUid(mBaseApplication))){
				// 自己发的消息，不显示推送
				return;
			}
			ChatNum += 1;
			bundle.putInt("type", 1);
			intent.setClass(mContext, DiscussionActivity.class);
			// From the second chat push on, the previous chat notification is cancelled and the
			// count is appended. For example, a third push shows "title(3条新消息)".
			if (ChatNum > 1) {
				dismissMsg(mContext, lastChatNotificationId);
				mPushMsg.title = mPushMsg.title + "(" + ChatNum + "条新消息)";

			}

		} else {
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Unknown types open the app's launch intent, which replaces the intent built above
			// and its time-based action. If no launch intent is found, the result is null and is
			// handled below.
			intent = mContext.getPackageManager().getLaunchIntentForPackage(
					"cn.welravia.shijiediyichulian_dfl");

		}

		contentViews.setTextViewText(R.id.push_title, mPushMsg.title); // 设置标题

		String content = mPushMsg.content;
		contentViews.setImageViewResource(R.id.push_icon, R.drawable.logo_b);

		contentViews.setTextViewText(R.id.push_content, content); // 设置描述

		contentViews.setTextViewText(R.id.push_time, df.format(new Date())); // 设置时间
		notification.contentView = contentViews;
		// The millisecond time cast to int keeps only its low 32 bits. It serves as the
		// notification id, the PendingIntent request code and the "request_id" extra, so the
		// opened activity can cancel this notification through doPushMsg.
		int requestID = (int) System.currentTimeMillis();
		if (mPushMsg.msgType == 11) {
			// Only chat notifications are remembered, so a later chat push can cancel this one.
			lastChatNotificationId = requestID;
		}

		bundle.putInt("request_id", requestID);
		bundle.putParcelable("push_msg", mPushMsg);
		// With a null intent, the notification is still posted but tapping it opens nothing.
		if (intent != null) {
			intent.putExtras(bundle);
			PendingIntent contentIntent = PendingIntent.getActivity(mContext,
					requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent; // 设置点击事件
		}

		notificationManager.notify(requestID, notification);

	}

	public static void doPushMsg(Context ctx, PushMessage mPushMessage,
			int requestId) {
		// An id of 0 means there is no notification to cancel.
		if (requestId != 0) { // 取消通知
			NotificationManager mNotificationManger = (NotificationManager) ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManger.cancel(requestId);
		}

		if (mPushMessage != null && mPushMessage.needReport == 1) {
			// 上报点击回执log
			ArrayList<String> midList = new ArrayList<String>();
			// Each entry is the message id joined to the code 2 with "|".
			midList.add(mPushMessage.mid + "|" + 2);
			for (String s : midList) {
				Log.i("push", s);
			}
			MCRegistration mcRegistration = new MCRegistration();
			// The receipt is sent asynchronously with the app id from resources, so this method
			// returns without waiting for it.
			mcRegistration.receiptAsync(ctx,
					ctx.getString(R.string.sdk_appid), midList);
		}

	}

	/**
	 * Performs the same cancellation as the first step of doPushMsg, without any receipt. The
	 * constructor uses it to remove the previous chat notification.
	 */
	public static void dismissMsg(Context ctx, int requestId) {
		if (requestId != 0) { // 取消通知
			NotificationManager mNotificationManger = (NotificationManager) ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManger.cancel(requestId);
		}
	}
}
