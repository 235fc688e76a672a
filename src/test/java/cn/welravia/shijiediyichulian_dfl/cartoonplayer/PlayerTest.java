package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.DialogStyleOneActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.MainActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.RecommendationLandActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.VideoActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter.PlayerChapterAdapter;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Constants;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;

/**
 * Watching episodes: the player opens the home page's episode, plays it on the device's decoder,
 * moves to the next and to the catalogue's choice, saves the position, and keeps paid episodes
 * behind the purchase check.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	@Rule
	public TestName name = new TestName();
	/**
	 * Every MediaPlayer the app creates, in order. The last one is the one playing now.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private AppRunner runner;
	private String imsi;

	@Before
	public void startDevice() throws Exception {
		runner = new AppRunner();
		runner.playsMedia(120000);
		// Records each player as it is made, so playing() can look at the newest.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Each test is its own device, so no other test's purchase reaches it.
		imsi = "46000" + Math.abs(name.getMethodName().hashCode());
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	/** Starts the app and waits until the start's service has stored the episodes' addresses. */
	private void startApp() {
		runner.startApp();
		// At most 50 rounds of 200 ms, about 10 s in all. The loop gives up quietly; a missing
		// address then shows up as a failed assertion later.
		for (int i = 0; i < 50 && DBManager.getInstance(runner.top()).getContentBySetNum(1).getUrl_zd() == null; i++) {
			runner.settle(200);
		}
	}

	/** Lets the player's wait, the proxy and the preparation pass, longer on a busy machine. */
	private void play() {
		// Runs at least 4 rounds (8 s of clock) and at most 12 (24 s). After the fourth it goes on
		// only while no player exists or none is playing.
		for (int i = 0; i < 4 || (i < 12 && (players.isEmpty() || playing() == null)); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			runner.settle(300);
		}
	}

	/** What the device's player plays now, or null. */
	private String playing() {
		// Throws on an empty list. play() therefore checks isEmpty before calling this.
		MediaPlayer player = players.get(players.size() - 1);
		return player.isPlaying() ? shadowOf(player).getSourceUri().toString() : null;
	}

	@Test
	public void watchPlaysTheFirstFreeEpisodeThenTheNextAndTheCataloguesChoice() throws Exception {
		// Mounted storage with free blocks is what sends playback through the local proxy. The
		// other tests do not set it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		startApp();
		runner.tap("watch");
		assertTrue(runner.top() instanceof VideoActivity);
		play();
		// With storage, the first episode plays from the local proxy.
		assertTrue(playing(), playing().matches("http://127\\.0\\.0\\.1:\\d+/\\d+"));

		runner.step("screen");
		runner.tap("mediacontroller_play_next");
		play();
		assertTrue(playing(), playing().endsWith("/media/1000102_auto.mp4"));

		runner.step("screen");
		runner.tap("mediacontroller_catalog");
		// The suffix counts from zero: #3 is the fourth episode, 1000104.
		runner.tap("episode_layout#3");
		play();
		assertTrue(playing(), playing().endsWith("/media/1000104_auto.mp4"));

		// The next one is paid and not bought: the purchase dialog opens instead.
		runner.step("screen");
		runner.tap("mediacontroller_play_next");
		assertTrue(runner.top() instanceof DialogStyleOneActivity);
	}

	@Test
	public void bufferBarPopupsAndTheSavedPosition() throws Exception {
		startApp();
		runner.tap("watch");
		play();
		// Without storage the episode plays straight from the server.
		assertTrue(playing(), playing().endsWith("/media/1000101_auto.mp4"));
		VideoActivity video = (VideoActivity) runner.top();
		MediaPlayer player = players.get(players.size() - 1);

		// A 50 percent buffer shows as 500, so the bar's scale is 1000.
		video.onBufferingUpdate(player, 50);
		runner.step("screen");
		SeekBar bar = (SeekBar) video.findViewById(R.id.mediacontroller_seekbar);
		assertEquals(500, bar.getSecondaryProgress());

		// The playing clock leaves the catalogue open; the user's drag closes it.
		runner.tap("mediacontroller_catalog");
		runner.settle(1500);
		// The catalogue counts as open while its episode "6" is on screen.
		assertTrue(runner.texts().contains("6"));
		// fromUser is true: only a drag by the user closes the catalogue.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 300, true);
		runner.settle(200);
		assertFalse(runner.texts().contains("6"));

		// A minute on, back saves the position, and watching again goes on from there.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		runner.step("screen");
		long position = player.getCurrentPosition();
		// The clock ran a minute, so the position is past 60000 ms.
		assertTrue(position > 60000);
		runner.tap("mediacontroller_back");
		assertTrue(runner.top() instanceof MainActivity);
		assertTrue(runner.texts().contains("继续观看"));
		runner.tap("watch");
		play();
		// Uses >= because play() advances the clock after the resume, so the player is at or past
		// the saved position.
		assertTrue(players.get(players.size() - 1).getCurrentPosition() >= position);

		// The back key pressed twice saves the position too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		position = players.get(players.size() - 1).getCurrentPosition();
		for (int i = 0; i < 2; i++) {
			// Only down events are sent. The two presses together leave the player.
			runner.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		runner.settle(1500);
		assertTrue(runner.top() instanceof MainActivity);
		runner.tap("watch");
		play();
		assertTrue(players.get(players.size() - 1).getCurrentPosition() >= position);
	}

	@Test
	public void playerErrorClosesThePlayerOnTheSameEpisode() throws Exception {
		startApp();
		runner.tap("watch");
		play();
		MediaPlayer player = players.get(players.size() - 1);
		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		runner.settle(1500);
		assertTrue(runner.top() instanceof MainActivity);
		// The episode that failed stays the one to go on with; none further was started.
		assertEquals(1, GlobalInfo.getLastWatchIndex(runner.top()));
	}

	@Test
	public void boughtEpisodesPlayOnceEachUpToTheRecommendations() throws Exception {
		startApp();
		runner.tap("watch");
		play();
		runner.step("screen");
		runner.tap("mediacontroller_play_next");
		play();
		// Bought meanwhile: the server's check lets the next, paid, episode play.
		runner.server.markPaid(imsi);
		runner.step("screen");
		runner.tap("mediacontroller_play_next");
		play();
		assertTrue(playing(), playing().endsWith("/media/1000103_auto.mp4"));

		// A catalogue tap on a bought episode asks the player once to play it.
		final List<Integer> asked = new ArrayList<Integer>();
		// With no Looper given, the handler runs on the test's main looper. It records each
		// message's what.
		PlayerChapterAdapter adapter = new PlayerChapterAdapter(runner.top(), new Handler() {
			public void handleMessage(Message msg) {
				asked.add(msg.what);
			}
		}, DBManager.getInstance(runner.top()).getContenList(), Constants.Chapter_Type.chapter_player);
		// Handing it nothing new keeps the episodes it lists.
		adapter.setData(null);
		assertEquals(6, adapter.getCount());
		// Position 4 is the fifth episode, paid and now bought.
		adapter.getView(4, null, null).findViewById(R.id.episode_layout).performClick();
		runner.settle(200);
		// Exactly one message. A second would mean the tap asked the player twice.
		assertEquals("[51]", asked.toString());

		runner.step("screen");
		runner.tap("mediacontroller_catalog");
		// #5 is the sixth and last episode. Next after it opens the recommendations.
		runner.tap("episode_layout#5");
		play();
		assertTrue(playing(), playing().endsWith("/media/1000106_auto.mp4"));
		runner.step("screen");
		runner.tap("mediacontroller_play_next");
		assertTrue(runner.top() instanceof RecommendationLandActivity);
	}
}
