package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.MainActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BehaviourBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;

/**
 * Start-up work and the usage log: NetWorkQuestService, started by the splash, reads the user and
 * the episodes' addresses; the session's events, stored when the user leaves the home page, reach
 * the server at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupWorkAndUsageLogTest {

	@Test
	public void startUpWorkRunsAndTheSessionsUsageLogReachesTheServerAtTheNextStart() throws Exception {
		AppRunner runner = new AppRunner();
		runner.startApp();
		DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
		// A stored uid and a filled episode address show that the start-up service ran.
		assertTrue(GlobalInfo.getUid(RuntimeEnvironment.getApplication()).length() > 0);
		assertNotNull(db.getContentByContentid("1000101").url_bq);

		List<String> session = new ArrayList<String>();
		// The session's events are read before leaving, when they are still only in memory.
		for (BehaviourBean record : BaseApplication.getInstance().getmBehaviorList()) {
			session.add(record.corritor);
		}
		assertTrue(session.toString(), session.contains("fw01"));
		// The server's count before leaving, so only records sent at the second start are
		// compared.
		int received = runner.server.behaviours().size();
		runner.tap("back");
		assertEquals(null, runner.top());

		assertTrue(runner.startApp() instanceof MainActivity);
		List<String> uploaded = new ArrayList<String>();
		for (JsonObject record : runner.server.behaviours().subList(received, runner.server.behaviours().size())) {
			uploaded.add(record.get("corritor").getAsString());
		}
		// Every event of the session arrives once and in the same order.
		assertEquals(session, uploaded);
	}

	@Test
	public void anEmptyOrUnreadableAddressListIsReportedAsAFailure() throws Exception {
		AppRunner runner = new AppRunner();
		runner.startApp();
		final List<Integer> replies = new ArrayList<Integer>();
		// One of the three qualities comes back empty, then unreadable.
		for (String reply : new String[] { "{\"data\":[]}", "<html>busy</html>" }) {
			// Cleared for each reply, so each one is checked on its own.
			replies.clear();
			runner.server.replyNext("/dxb/contents/download.json", 200, reply);
			BusinessHttpHelper.RequestCartoonUrl(new Handler() {
				public void handleMessage(Message msg) {
					replies.add(msg.what);
				}
			}, "1", "0", -9999, 0);
			runner.settle(1000);
			// Exactly one message, 23, for both an empty list and a non-JSON body. Nothing else is
			// sent.
			assertEquals(reply, Collections.singletonList(23), replies);
		}
	}
}
