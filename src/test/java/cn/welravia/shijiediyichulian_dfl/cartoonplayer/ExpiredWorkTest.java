package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.ExistWorksActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.MainActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.OffLineTipActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.VideoActivity;

/**
 * Expired work: a work that ends within the server's warning days shows the notice at start; once
 * it has ended, the home page switches to its offline layout and "enter" lists the kept episodes,
 * which play.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpiredWorkTest {
	private static final String NOTICE = "本作品已下线，感谢观看。";

	@Test
	public void anEndingWorkWarnsAndAnEndedOneOffersItsKeptEpisodes() throws Exception {
		AppRunner runner = new AppRunner();
		// Dates are taken in UTC. Two days ahead falls inside the warning days, so the notice
		// shows at start. One day back has passed, so the work has ended.
		LocalDate today = LocalDate.now(ZoneOffset.UTC);
		// setWorkEnd returns the end that was set before. The finally block puts it back, so the
		// changed date stays out of other tests on the same server.
		String end = runner.server.setWorkEnd(today.plusDays(2).toString());
		try {
			Activity tip = runner.launchApp();
			assertTrue(String.valueOf(tip), tip instanceof OffLineTipActivity);
			assertTrue(runner.texts().contains(NOTICE));
			runner.tap("postive");
			assertTrue(runner.top() instanceof MainActivity);

			runner.server.setWorkEnd(today.minusDays(1).toString());
			// A second runner starts the app again, so the new end date is read at start and the
			// home page takes its offline layout.
			AppRunner restarted = new AppRunner();
			Activity home = restarted.startApp();
			assertTrue(String.valueOf(home), home instanceof MainActivity);
			assertEquals(View.GONE, home.findViewById(R.id.on_line).getVisibility());
			assertTrue(restarted.texts().toString(), restarted.texts().contains(NOTICE));

			restarted.tap("enter");
			Activity works = restarted.top();
			assertTrue(String.valueOf(works), works instanceof ExistWorksActivity);
			// All six episodes are kept after the end.
			assertEquals(6, ((GridView) works.findViewById(R.id.exist_grid)).getAdapter().getCount());
			restarted.tap("episode_layout#1");
			assertTrue(String.valueOf(restarted.top()), restarted.top() instanceof VideoActivity);
		} finally {
			runner.server.setWorkEnd(end);
		}
	}
}
