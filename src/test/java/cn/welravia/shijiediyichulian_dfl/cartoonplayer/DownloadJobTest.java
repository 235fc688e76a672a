package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.DownLoadActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.VideoActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBOpenHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.download.DownloadParameterConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.download.DownloadTask;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GetCartoon;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.StorageUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

/**
 * Downloads for offline viewing: episodes chosen on the download page are fetched into the movie
 * cache folder, managed (pause, resume, delete) and played from there; the page's storage, SD card
 * and only-Wi-Fi checks; unfinished downloads resume at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
	/**
	 * Content ids of the first four episodes. On the choose page, episode_layout#n is episode n+1.
	 */
	private static final String EPISODE_1 = "1000101", EPISODE_2 = "1000102", EPISODE_3 = "1000103", EPISODE_4 = "1000104";

	@Test
	public void twoFreeEpisodesAreDownloadedPlayedOfflineAndOneDeleted() throws Exception {
		AppRunner runner = new AppRunner();
		// 1 GiB free, so the page's storage check passes.
		runner.mountStorage(1L << 30);
		runner.startApp();
		runner.tap("download");
		runner.tap("episode_layout#0");
		runner.tap("episode_layout#1");
		// The second download tap starts the chosen episodes, and the tap's settle gives them time
		// to finish.
		runner.tap("download");

		assertEquals(2, grid(runner, R.id.downloaded).getAdapter().getCount());
		assertEquals(0, grid(runner, R.id.downloading).getAdapter().getCount());
		assertTrue(file(EPISODE_1).isFile());
		assertTrue(file(EPISODE_2).isFile());
		assertEquals(DownloadParameterConfig.STATE_COMPLETE, chapter(EPISODE_2).getState());

		runner.tap("edit");
		runner.tap("episode_layout#0");
		// The grid binds its cells again, as when it scrolls: the chosen episode still shows chosen.
		((BaseAdapter) grid(runner, R.id.downloaded).getAdapter()).notifyDataSetChanged();
		runner.settle(100);
		// btn_catelog_over is the background of a chosen cell.
		assertEquals(R.drawable.btn_catelog_over, shadowOf(grid(runner, R.id.downloaded).getChildAt(0).getBackground())
				.getCreatedFromResId());
		runner.tap("delete");
		runner.tap("complete");
		assertFalse(file(EPISODE_1).exists());
		// Deleting removes the file and returns the episode to not downloaded.
		assertEquals(DownloadParameterConfig.STATE_UNLOAD, chapter(EPISODE_1).getState());
		assertEquals(1, grid(runner, R.id.downloaded).getAdapter().getCount());

		// Offline play reads the local file, so no network is needed.
		runner.setNetwork("none");
		runner.tap("episode_layout#0");
		assertTrue(runner.top() instanceof VideoActivity);
		Field path = VideoActivity.class.getDeclaredField("mPath");
		path.setAccessible(true);
		assertEquals(file(EPISODE_2).getPath(), path.get(runner.top()));
	}

	@Test
	public void aPageLeftInEditModeOpensTheNextTimeOutOfIt() throws Exception {
		AppRunner runner = new AppRunner();
		runner.startApp();
		// Marked complete directly, so the manage tab has an episode without a download running.
		DBManager.getInstance(runner.top()).updateChapterById(EPISODE_1, DownloadParameterConfig.STATE_COMPLETE);
		runner.tap("download");
		runner.tap("download_tab_manage");
		runner.tap("edit");
		// Leaves the page while it is still in edit mode.
		runner.tap("back");
		runner.tap("download");
		runner.tap("download_tab_manage");
		// Outside edit mode, a tap plays the episode instead of choosing it.
		runner.tap("episode_layout#0");
		assertTrue(runner.top() instanceof VideoActivity);
	}

	@Test
	public void sdCardStorageAndOnlyWifiChecksHoldTheDownloadBack() throws Exception {
		AppRunner runner = new AppRunner();
		runner.startApp();
		runner.tap("download");
		runner.tap("episode_layout#0");

		// The checks are made in this order: SD card, then free space, then only-Wi-Fi. Each one
		// is cleared in turn.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		runner.tap("download");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nosdcard), runner.lastTip());
		runner.mountStorage(4096);
		runner.tap("download");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.strongfull), runner.lastTip());
		runner.mountStorage(1L << 30);
		GlobalInfo.setOnlyWifi(runner.top(), true);
		runner.setNetwork("mobile");
		runner.tap("download");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.onlywifi), runner.lastTip());
		// None of the refused taps changed the episode's state.
		assertEquals(DownloadParameterConfig.STATE_UNLOAD, chapter(EPISODE_1).getState());

		runner.setNetwork("wifi");
		runner.tap("download");
		assertTrue(runner.top() instanceof DownLoadActivity);
		assertEquals(DownloadParameterConfig.STATE_COMPLETE, chapter(EPISODE_1).getState());
		assertTrue(file(EPISODE_1).isFile());
	}

	@Test
	public void aBoughtUsersDownloadWaitsForWifiAfterThePurchaseCheckAndTakesThePaidEpisode() throws Exception {
		AppRunner runner = new AppRunner();
		// Its own device, so that its purchase reaches no other test.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId("4600" + System.nanoTime());
		runner.mountStorage(1L << 30);
		runner.startApp();
		// Bought since the start: the download page's purchase check finds it and fetches the
		// paid episodes' addresses.
		runner.server.markPaid(Utils.getPhoneInfo(runner.top()));
		GlobalInfo.setOnlyWifi(runner.top(), true);
		runner.setNetwork("mobile");
		runner.tap("download");
		runner.tap("episode_layout#0");
		// The first and third episodes, EPISODE_1 and EPISODE_3.
		runner.tap("episode_layout#2");
		runner.tap("download");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.onlywifi), runner.lastTip());
		assertEquals(DownloadParameterConfig.STATE_UNLOAD, chapter(EPISODE_1).getState());

		runner.setNetwork("wifi");
		runner.tap("download");
		assertTrue(file(EPISODE_1).isFile());
		assertTrue(file(EPISODE_3).isFile());
	}

	@Test
	public void anEpisodeWithoutAddressHoldsNoOtherChosenEpisodeBack() throws Exception {
		AppRunner runner = new AppRunner();
		runner.mountStorage(1L << 30);
		runner.startApp();
		// The second episode's addresses never arrived.
		DBOpenHelper.getInstance(runner.top()).getWritableDatabase().execSQL(
				"update tb_content set url_bq = '', url_cq = '', url_zd = '' where content_id = ?", new Object[] { EPISODE_2 });
		runner.tap("download");
		runner.tap("episode_layout#0");
		runner.tap("episode_layout#1");
		runner.tap("download");
		// The episode with no address is reported, and the other chosen one still downloads.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_error), runner.lastTip());
		assertEquals(DownloadParameterConfig.STATE_COMPLETE, chapter(EPISODE_1).getState());
		assertTrue(file(EPISODE_1).isFile());
	}

	@Test
	public void downloadsLeftLoadingResumeAtTheNextStartAndATapPausesAndResumes() throws Exception {
		AppRunner runner = new AppRunner();
		runner.mountStorage(1L << 30);
		runner.startApp();
		// The app was ended while these were downloading.
		DBManager.getInstance(runner.top()).updateChapterById(EPISODE_1, DownloadParameterConfig.STATE_LOADING);

		// A new runner is a restart: singletons and episode files are cleared, but the database
		// rows stay, so the loading episode is fetched again.
		runner = new AppRunner();
		runner.startApp();
		assertEquals(DownloadParameterConfig.STATE_COMPLETE, chapter(EPISODE_1).getState());
		assertTrue(file(EPISODE_1).isFile());

		// Marked downloading, as the download page does, while the service has not reached it.
		DBManager.getInstance(runner.top()).updateChapterById(EPISODE_4, DownloadParameterConfig.STATE_LOADING);
		runner.tap("download");
		runner.tap("download_tab_manage");
		// The first tap pauses the download before any file is written.
		runner.tap("episode_layout#0");
		assertEquals(DownloadParameterConfig.STATE_PAUSE, chapter(EPISODE_4).getState());
		assertEquals(1, grid(runner, R.id.downloading).getAdapter().getCount());
		assertFalse(file(EPISODE_4).exists());

		// The second tap resumes it, and the download runs to completion.
		runner.tap("episode_layout#0");
		assertEquals(DownloadParameterConfig.STATE_COMPLETE, chapter(EPISODE_4).getState());
		assertTrue(file(EPISODE_4).isFile());
		// EPISODE_1 from the restart and EPISODE_4.
		assertEquals(2, grid(runner, R.id.downloaded).getAdapter().getCount());
	}

	private static GridView grid(AppRunner runner, int id) {
		return (GridView) runner.top().findViewById(id);
	}

	private static ChapterListBean chapter(String contentId) {
		// Fails the test with an AssertionError when no chapter has the id.
		for (ChapterListBean bean : DBManager.getInstance(RuntimeEnvironment.getApplication()).getContenList()) {
			if (bean.getContent_id().equals(contentId)) {
				return bean;
			}
		}
		throw new AssertionError("no chapter " + contentId);
	}

	/** Where the app keeps the chapter's download. */
	private static File file(String contentId) {
		return DownloadTask.getFile(GetCartoon.getDownLoadAddress(chapter(contentId)));
	}
}
