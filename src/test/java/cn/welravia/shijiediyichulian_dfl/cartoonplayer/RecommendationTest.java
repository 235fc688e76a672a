package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.Fragment.HomePageFrament;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.CarouselBrowseActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.MainActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.RecommendationActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.VideoActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.OperateHttpHelper;

/**
 * Recommended apps (the "more" menu's list and the home page's three) open an installed app or
 * else the browser on its download address; the home carousel's items open a web page, an app's
 * download, the last watched episode or the episode they name.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendationTest {

	@Test
	public void recommendedAppsOpenTheInstalledAppOrItsDownload() throws Exception {
		AppRunner runner = new AppRunner();
		Activity home = runner.startApp();
		// mRank01 is the first of the home page's three. The puzzle app is not installed, so the
		// browser opens its download.
		home.findViewById(R.id.mRank01).performClick();
		assertBrowses("http://www.example.com/apps/puzzle.apk");

		runner.tap("more");
		runner.tap("应用推荐");
		assertTrue(runner.top() instanceof RecommendationActivity);
		assertTrue(runner.texts().toString(), runner.texts().containsAll(Arrays.asList("拼图", "滑动方块拼出图案",
				"涂鸦", "阅读")));
		ListView list = (ListView) runner.top().findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		// Child 0 is the puzzle app, also not installed.
		list.getChildAt(0).performClick();
		assertBrowses("http://www.example.com/apps/puzzle.apk");

		ComponentName sketch = new ComponentName("com.example.sketch", "com.example.sketch.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// With an activity and a launcher filter registered, the package manager finds the sketch
		// app installed and launchable.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sketch);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(sketch, launcher);
		list.getChildAt(1).performClick();
		// getNextStartedActivity removes the intent it returns, so each check sees only the latest
		// start.
		assertEquals(sketch, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());

		// Back returns to the running home page, not a new one.
		runner.tap("back");
		assertSame(home, runner.top());
	}

	@Test
	public void carouselItemsOpenTheirPageAppOrEpisode() throws Exception {
		AppRunner runner = new AppRunner();
		Activity home = runner.startApp();
		ViewPager carousel = (ViewPager) home.findViewById(R.id.guidePages);
		assertEquals(3, carousel.getAdapter().getCount());

		// Position 1 is the web page item and position 2 the app download.
		click(carousel, 1);
		runner.settle(500);
		assertTrue(runner.top() instanceof CarouselBrowseActivity);
		assertEquals("http://www.example.com/cartoon/news",
				shadowOf((WebView) runner.top().findViewById(R.id.adwebView)).getLastLoadedUrl());
		runner.tap("web_back");
		click(carousel, 2);
		assertBrowses("http://www.example.com/apps/puzzle.apk");

		// The server's next items: 4 resumes (here the first episode), 5 names episode 3.
		OperateHttpHelper.RequestCarousel(homeHandler(home), 0, 3, 3);
		runner.settle(1500);
		// The new answer replaces the carousel's items with two.
		assertEquals(2, carousel.getAdapter().getCount());
		click(carousel, 0);
		assertEquals(1, played(runner).set_num);
		runner.tap("back");
		click(carousel, 1);
		assertEquals("1000103", played(runner).content_id);
	}

	private static void assertBrowses(String url) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	private static void click(ViewPager carousel, int position) {
		// Builds the page's view directly, so it can be clicked without scrolling the pager.
		View page = (View) carousel.getAdapter().instantiateItem(carousel, position);
		page.findViewById(R.id.slider_img).performClick();
	}

	/** The episode that the carousel handed to the player (which checks the purchase itself). */
	private static ChapterListBean played(AppRunner runner) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		runner.settle(500);
		return (ChapterListBean) intent.getSerializableExtra("ChapterListBean");
	}

	private static Handler homeHandler(Activity home) throws ReflectiveOperationException {
		Object page = ((MainActivity) home).getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.pager + ":1");
		// The handler field is private, so it is read by reflection.
		java.lang.reflect.Field handler = HomePageFrament.class.getDeclaredField("handler");
		handler.setAccessible(true);
		return (Handler) handler.get(page);
	}
}
