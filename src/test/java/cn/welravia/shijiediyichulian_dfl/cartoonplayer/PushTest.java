package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.DialogStyleOneActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.VideoActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.PushMessage;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.push.PushNotification;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;

/**
 * Push messages: a message the push server hands in becomes a notification; tapping it opens the
 * screen its type names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void aFreeEpisodesPushOpensThePlayerFromTheNotification() throws Exception {
		AppRunner runner = new AppRunner();
		runner.startApp();
		// extention holds JSON inside a string, so its quotes are escaped a second time.
		runner.push("{\"title\":\"新剧集\",\"msgtype\":7,\"content\":\"第2集上线了\","
				+ "\"extention\":\"{\\\"content_id\\\":\\\"1000102\\\"}\"}");

		assertEquals(1, runner.notifications().size());
		Notification notification = runner.notifications().get(0);
		// The notification's first two texts are the title and then the content.
		assertEquals(Arrays.asList("新剧集", "第2集上线了"), runner.texts(notification).subList(0, 2));
		runner.tap(notification);

		assertTrue(String.valueOf(runner.top()), runner.top() instanceof VideoActivity);
		ChapterListBean chapter = (ChapterListBean) runner.top().getIntent().getSerializableExtra("ChapterListBean");
		assertEquals(2, chapter.set_num);
	}

	@Test
	public void eachTypeNamesItsScreenChatsAreCountedAndAnUnboughtEpisodeAsksToBuy() throws Exception {
		AppRunner runner = new AppRunner();
		runner.startApp();
		Context app = RuntimeEnvironment.getApplication();
		// Discussion state and count start at zero, so the "2" below counts only these pushes.
		GlobalInfo.setJoinDiscuss(app, 0);
		PushNotification.ChatNum = 0;
		runner.push("{\"title\":\"活动\",\"msgtype\":0,\"content\":\"a\"}");
		runner.push("{\"title\":\"网页\",\"msgtype\":5,\"content\":\"b\",\"extention\":\"{\\\"url\\\":\\\"http://127.0.0.1/x\\\"}\"}");
		runner.push("{\"title\":\"推荐\",\"msgtype\":10,\"content\":\"c\"}");
		// This message carries the user's own uid and is not counted. Only the two from userid 9
		// make "(2条新消息)".
		runner.push("{\"title\":\"讨论\",\"msgtype\":11,\"content\":\"mine\",\"userid\":\"" + GlobalInfo.getUid(app) + "\"}");
		runner.push("{\"title\":\"讨论\",\"msgtype\":11,\"content\":\"d\",\"userid\":\"9\"}");
		runner.push("{\"title\":\"讨论\",\"msgtype\":11,\"content\":\"e\",\"userid\":\"9\"}");
		runner.push("{\"title\":\"付费集\",\"msgtype\":7,\"content\":\"f\",\"extention\":\"{\\\"content_id\\\":\\\"1000103\\\"}\"}");

		List<String> shown = new ArrayList<String>();
		for (Notification notification : runner.notifications()) {
			Intent target = shadowOf(notification.contentIntent).getSavedIntent();
			// Seven pushes make five notifications, because the three discussion messages share
			// one. The short class name is relative to the package.
			shown.add(runner.texts(notification).get(0) + " " + target.getComponent().getShortClassName());
		}
		assertEquals(Arrays.asList("活动 .activity.MainActivity", "网页 .activity.AppWebShow",
				"推荐 .activity.RecommendationActivity", "讨论(2条新消息) .activity.DiscussionActivity",
				"付费集 .activity.MainActivity"), shown);

		// The tapped notification is removed: five become four.
		runner.tap(runner.notifications().get(4));
		assertEquals(4, runner.notifications().size());
		assertTrue(String.valueOf(runner.top()), runner.top() instanceof DialogStyleOneActivity);
	}

	@Test
	public void theSettingsToggleStopsMessagesAndRegistersAFreshTokenAgain() throws Exception {
		AppRunner runner = new AppRunner();
		runner.startApp();
		runner.tap("more");
		runner.tap("设置");
		String token = BaseApplication.getInstance().mDeviceToken;
		runner.tap("aceptMes");
		assertNull("the cancelled token is dropped", BaseApplication.getInstance().mDeviceToken);
		runner.push("{\"title\":\"活动\",\"msgtype\":0,\"content\":\"a\"}");
		assertEquals(0, runner.notifications().size());

		runner.tap("aceptMes");
		runner.push("{\"title\":\"活动\",\"msgtype\":0,\"content\":\"a\"}");
		assertEquals(1, runner.notifications().size());
		// Turning push back on registers a new token, not the one that was dropped.
		assertTrue(token != null && BaseApplication.getInstance().mDeviceToken != null
				&& !token.equals(BaseApplication.getInstance().mDeviceToken));
	}

	@Test
	public void aPushMessageCrossesAParcelAndMakesArrays() throws Exception {
		PushMessage message = new PushMessage("{\"title\":\"t\",\"msgtype\":7,\"extention\":\"{\\\"content_id\\\":\\\"1\\\"}\"}");
		message.mid = "m1";
		message.needReport = 1;
		Parcel parcel = Parcel.obtain();
		parcel.writeTypedArray(new PushMessage[] { message }, 0);
		// Rewinds the parcel, so reading starts at the written array and not at its end.
		parcel.setDataPosition(0);
		PushMessage[] read = parcel.createTypedArray(PushMessage.CREATOR);

		assertEquals(1, read.length);
		// contentid comes from content_id inside extention.
		assertEquals(Arrays.asList("t", "1", "m1", 1), Arrays.asList(read[0].title, read[0].contentid, read[0].mid, read[0].needReport));
	}
}
