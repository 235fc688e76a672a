package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.mitatec.pay.rd.HuaFuBao;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.MainActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.TestActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.WatchImageView;

/**
 * The screens no other screen opens, started as their code expects: the image viewer, the test
 * request chain and the pay plugin's phone-bill screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

	@Test
	public void theImageViewerShowsTheServersImageZoomedAndADoubleTapClosesIt() throws Exception {
		AppRunner runner = new AppRunner();
		// The viewer reads the image address and the touch point from these extras.
		Activity viewer = runner.start(new Intent(RuntimeEnvironment.getApplication(), WatchImageView.class)
				.putExtra("url", runner.server.getBaseUrl() + "/images/poster.png")
				.putExtra("event_x", 200f).putExtra("event_y", 300f));
		ImageView image = (ImageView) viewer.findViewById(R.id.image);
		// Waits up to 100 × 100 ms = 10 s for the image to load.
		for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
			runner.settle(100);
		}
		// The image is 320 pixels wide. The scale below assumes it is 160 high.
		assertEquals(320, image.getDrawable().getIntrinsicWidth());
		float[] matrix = new float[9];
		image.getImageMatrix().getValues(matrix);
		// The image is fitted to the view, then zoomed by the viewer's scale for this screen (2).
		assertEquals(2 * Math.min(image.getWidth() / 320f, image.getHeight() / 160f), matrix[Matrix.MSCALE_X], 0.01);

		// Two taps 150 ms apart at one point, timed from now so the viewer sees them as a double
		// tap.
		long t = SystemClock.uptimeMillis();
		for (long[] touch : new long[][] { { 0, MotionEvent.ACTION_DOWN }, { 50, MotionEvent.ACTION_UP },
				{ 150, MotionEvent.ACTION_DOWN }, { 200, MotionEvent.ACTION_UP } }) {
			long at = t + touch[0];
			image.dispatchTouchEvent(MotionEvent.obtain(at, at, (int) touch[1], 100, 100, 0));
		}
		runner.settle(500);
		// The double tap closes the viewer, leaving no activity on top.
		assertEquals(null, runner.top());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void theImageViewerMeasuresTheScreensDiagonalInInchesInADecimalCommaLocale() throws Exception {
		// The default locale is restored in finally so other tests keep theirs.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			AppRunner runner = new AppRunner();
			// 640 / 320 = 2 in and 940 / 320 ≈ 2.94 in give a diagonal of about 3.55, shown with
			// one decimal and a dot even though the German locale writes a comma.
			WatchImageView viewer = (WatchImageView) runner.start(new Intent(RuntimeEnvironment.getApplication(), WatchImageView.class));
			// 640x940 pixels at 320 dpi.
			assertEquals("3.6", viewer.getScreenSize());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void theTestScreenRunsItsRequestChainAgainstTheServer() throws Exception {
		AppRunner runner = new AppRunner();
		runner.start(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
		List<String> steps = new ArrayList<String>();
		// Polls up to 10 s until two log lines appear. The list is rebuilt each pass because the
		// log keeps growing.
		for (int i = 0; i < 100 && steps.size() < 2; i++) {
			runner.settle(100);
			steps.clear();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("testActivity")) {
				steps.add(item.msg);
			}
		}
		// The two steps must come in this order.
		assertEquals(Arrays.asList("chapter===0", "imageUrl==-1"), steps);
	}

	@Test
	public void thePhoneBillScreenHandsTheRequestToUmpayWhichAnswersUnpaidAndCloses() throws Exception {
		AppRunner runner = new AppRunner();
		runner.startApp();
		final List<String> seen = new ArrayList<String>();
		// Registered after the app has started, so only the screens the pay call opens are
		// recorded.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {
				seen.add("created " + activity.getClass().getSimpleName() + " " + activity.getIntent().getStringExtra("amount_string"));
			}
			public void onActivityDestroyed(Activity activity) {
				seen.add("destroyed " + activity.getClass().getSimpleName());
			}
			public void onActivityStarted(Activity activity) {
			}
			public void onActivityResumed(Activity activity) {
			}
			public void onActivityPaused(Activity activity) {
			}
			public void onActivityStopped(Activity activity) {
			}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}
		});
		// The amount "200" must reach the opened screen as its amount_string extra.
		HuaFuBao.parseHuafubao(true, "mer1", "goods1", "order1", "20240101", "200", "", "", "全集");
		runner.settle(1500);

		// The plugin's screen is created once with the amount, then closes itself, and the app
		// returns to its home screen.
		assertEquals(Arrays.asList("created Rd1Activity 200", "destroyed Rd1Activity"), seen);
		assertTrue(runner.top() instanceof MainActivity);
	}
}
