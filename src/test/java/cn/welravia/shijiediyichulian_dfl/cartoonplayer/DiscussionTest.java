package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.DiscussionActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.LoginActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.MainActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.DiscussionHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.HandlerParamsConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;

/**
 * The discussion group from the home page menu: sign-in first, join, post, the bad-word refusal,
 * polling, and leaving with the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussionTest {

	@Test
	public void signedInUserPostsAMessageAndABadWordIsRefused() throws Exception {
		AppRunner runner = new AppRunner();
		runner.startApp();
		runner.tap("more");
		runner.tap("讨论组");
		// While signed out, the group opens the sign-in page first.
		assertTrue(runner.top() instanceof LoginActivity);
		runner.tap("back");
		// Sign-in declined: the group closes without joining.
		assertTrue(runner.top() instanceof MainActivity);

		runner.tap("more");
		runner.tap("讨论组");
		// Signing in with login_sina leads straight into the group.
		runner.tap("login_sina");
		assertTrue(runner.top() instanceof DiscussionActivity);
		List<String> texts = runner.texts();
		assertTrue(texts.toString(), texts.contains("讨论组(1人)") && texts.contains("欢迎来到讨论组！"));
		// The poll interval the test later waits out as five seconds.
		assertEquals(5, GlobalInfo.getPollFre(RuntimeEnvironment.getApplication()));

		send(runner, "大家好");
		texts = runner.texts();
		// The sender's name shows two texts before the message.
		assertEquals(texts.toString(), "测试用户", texts.get(texts.indexOf("大家好") - 2));

		send(runner, "这里有广告");
		assertEquals("内容含有不当词语，请修改后再发", ShadowToast.getTextOfLatestToast());
		// Only the input still holds it.
		assertEquals(1, Collections.frequency(runner.texts(), "这里有广告"));

		// Another member's message shows at the next poll, the group's frequency later.
		DiscussionHttpHelper.RequestDelOrAddComent(new Handler(), "有人在吗", "路人", 1);
		// Moves the looper clock by one poll interval.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		runner.settle(1000);
		assertTrue(runner.texts().toString(), runner.texts().contains("有人在吗"));

		runner.tap("discussion_back");
		assertTrue(runner.top() instanceof MainActivity);
		assertEquals(1, GlobalInfo.getJoinDiscuss(RuntimeEnvironment.getApplication()));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HttpHelper");
		String last = "";
		for (ShadowLog.LogItem log : logs) {
			// Only the last RequestChat reply counts; after leaving, the group's count is 0.
			last = log.msg.startsWith("RequestChat result=") ? log.msg : last;
		}
		assertTrue(last, last.contains("\"number\":\"0\""));
	}

	@Test
	public void anUnreadableBadWordReplyIsReportedAsAFailure() throws Exception {
		AppRunner runner = new AppRunner();
		runner.startApp();
		final List<Integer> replies = new ArrayList<Integer>();
		// Only the next reply on this path is a page that is not JSON.
		runner.server.replyNext("/dxb/comment/badword", 200, "<html>busy</html>");
		DiscussionHttpHelper.RequestKeyWord(new Handler() {
			public void handleMessage(Message msg) {
				replies.add(msg.what);
			}
		}, "大家好");
		runner.settle(1000);
		// Exactly one reply comes, and it is the failure.
		assertEquals(Collections.singletonList(HandlerParamsConfig.HANDLER_REQUEST_KEYWORK_FILTER_FAIL), replies);
	}

	private static void send(AppRunner runner, String text) {
		((EditText) runner.top().findViewById(R.id.discussion_input)).setText(text);
		runner.tap("discussion_send");
	}
}
