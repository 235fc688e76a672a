package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.widget.GridView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.Fragment.HomePageFrament;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.MainActivity;

/**
 * The start: the splash gets a token, the works state and the chapters from the server and opens
 * the home page, which lists the data's six chapters and the serial state.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensTheHomePageWithTheServersChapters() throws Exception {
		AppRunner runner = new AppRunner();
		Activity home = runner.startApp();

		assertTrue(home instanceof MainActivity);
		// The server's data holds six chapters, one grid cell each.
		assertEquals(6, ((GridView) home.findViewById(R.id.mGridView)).getAdapter().getCount());
		List<String> texts = runner.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("连载中", "第1集", "第2集")));
	}

	@Test
	public void leavingTheHomePageStopsItsCarousel() throws Exception {
		AppRunner runner = new AppRunner();
		MainActivity home = (MainActivity) runner.startApp();
		// ViewPager's fragment adapter tags its pages "android:switcher:<pager id>:<position>".
		// Position 1 is the home page.
		HomePageFrament page = (HomePageFrament) home.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		// Message 1 is the carousel's pending turn. It must be queued before leaving, or the later
		// check proves nothing.
		assertTrue(((Handler) page.myHandler).hasMessages(1));
		runner.tap("back");
		// No activity is left on top once the home page is closed.
		assertEquals(null, runner.top());
		assertFalse(((Handler) page.myHandler).hasMessages(1));
	}
}
