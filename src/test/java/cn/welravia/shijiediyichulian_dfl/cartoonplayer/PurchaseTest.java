package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.DialogStyleOneActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.MainActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.VideoActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.LeYiFu;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

/**
 * Buying the work from the home page's "order": the purchase dialog, the two billing paths, the
 * purchase-state polling that ends in BuyFail or BuySuccess, and the resend of an unsent order at
 * start. The billing stand-ins answer unpaid; only the test's markPaid makes a user paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** A device of its own (IMSI) on the shared stand-in server, and the app's statics afresh. */
	@Before
	public void newDevice() {
		// Without this permission the app cannot read the subscriber id that names the device.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId("4600" + System.nanoTime());
		// These statics live on across tests in one JVM. Resetting them gives each test the state
		// from before any order; after an order, tradecode is 1.
		BaseApplication.payType = 0;
		BaseApplication.leyifu_good_id = null;
		LeYiFu.outtradeno = null;
		LeYiFu.tradecode = 2;
	}

	@Test
	public void unpaidUserOrdersThroughLeYiFuAndEndsAtBuyFail() throws Exception {
		AppRunner runner = new AppRunner();
		runner.startApp();
		runner.tap("order");

		assertTrue(runner.top() instanceof DialogStyleOneActivity);
		assertTrue(runner.texts().toString(), runner.texts().containsAll(
				Arrays.asList("2.00", "游客", "阅读", "拼图", "涂鸦")));
		// The product's paytype 6 chose LeYiFu and its LeYiFu goods were read from "products".
		assertEquals(1, BaseApplication.payType);
		assertEquals("lyf10001", BaseApplication.leyifu_good_id);

		runner.tap("order");
		assertNotNull(LeYiFu.outtradeno);
		assertEquals(1, LeYiFu.tradecode);
		// Read after the order tap, so only the polling time is measured.
		long pollingFrom = SystemClock.uptimeMillis();
		pollUntilDialogCloses(runner);

		// One polling chain: 16 retries two seconds apart before it gives up.
		assertTrue(SystemClock.uptimeMillis() - pollingFrom >= 32000);
		assertEquals(app.getString(R.string.BuyFail), lastTip());
		assertTrue(runner.top() instanceof MainActivity);
		assertEquals(0, GlobalInfo.getBuy(app));
		assertEquals("订购", ((TextView) runner.top().findViewById(R.id.mOrder)).getText().toString());
	}

	@Test
	public void markedUserOrdersThroughTheBillingClientAndGetsThePaidEpisodes() throws Exception {
		AppRunner runner = new AppRunner();
		runner.startApp();
		runner.tap("order");
		// The other billing path: a product whose paytype has no 6.
		BaseApplication.payType = 0;
		runner.top().findViewById(R.id.order).performClick();

		// Peeks without removing the started service.
		Intent billing = shadowOf(app).peekNextStartedService();
		assertNotNull("the billing client was not called", billing);
		assertEquals("business", billing.getStringExtra("type"));
		assertEquals(2, billing.getIntExtra("bt", 0));
		// Marked paid after the billing call, so the polling that follows finds the user paid.
		runner.server.markPaid(Utils.getPhoneInfo(app));
		pollUntilDialogCloses(runner);

		assertEquals(app.getString(R.string.BuySuccess), lastTip());
		assertEquals(1, GlobalInfo.getBuy(app));
		assertEquals("已订购", ((TextView) runner.top().findViewById(R.id.mOrder)).getText().toString());
		// The third episode is a paid one.
		GridView grid = (GridView) runner.top().findViewById(R.id.mGridView);
		View third = grid.getAdapter().getView(2, null, grid);
		assertEquals("第3集", ((TextView) third.findViewById(R.id.mEpisode)).getText().toString());
		third.performClick();
		runner.settle(1500);
		assertTrue(runner.top() instanceof VideoActivity);
	}

	@Test
	public void unsentOrderIsResentAtStartAndRetriedThreeTimes() throws Exception {
		// Stored state: an order not uploaded, under a number the server does not know.
		GlobalInfo.setOrderIsUpload(app, false);
		GlobalInfo.setOrderNum(app, "unknown-order");
		GlobalInfo.setOrderState(app, 1);
		AppRunner runner = new AppRunner();
		MainActivity home = (MainActivity) runner.startApp();
		runner.settle(1500);

		// The server knows no such order: the first send and each retry fail.
		assertEquals(3, home.mLeYiFuIndex);
		assertFalse(GlobalInfo.getOrderIsUpload(app));
		assertEquals("unknown-order", GlobalInfo.getOrderNum(app));
	}

	@Test
	public void anAuthWithoutProductsIsAnsweredAndFailedOrderRepliesCloseTheDialog() throws Exception {
		AppRunner runner = new AppRunner();
		runner.startApp();
		final List<Integer> replies = new ArrayList<Integer>();
		// replyNext replaces only the next answer on that path.
		runner.server.replyNext("/dxb/products/auth.json", 200, "{\"resultcode\":-1,\"products\":null}");
		BusinessHttpHelper.RequestAuthentication(new Handler() {
			public void handleMessage(Message msg) {
				replies.add(msg.what);
			}
		});
		runner.settle(1000);
		assertEquals(Arrays.asList(6), replies);

		runner.tap("order");
		// The order request fails on the server.
		runner.server.replyNext("/v1/products/order.json", 503, "busy");
		runner.tap("order");
		assertFalse(LeYiFu.loadingDialog.isShowing());
		// The access token has run out and the new token's request fails.
		BaseApplication.getInstance().mAccesTokenTime = 0;
		runner.server.replyNext("/v1/auth/token.json", 503, "busy");
		runner.tap("order");
		assertFalse(LeYiFu.loadingDialog.isShowing());
	}

	@Test
	public void orderResendRetriesAfterAFailedTokenOrNotifyAndANumericResCode() throws Exception {
		AppRunner runner = new AppRunner();
		MainActivity home = (MainActivity) runner.startApp();
		// The handler is private, so it is read by reflection.
		java.lang.reflect.Field field = MainActivity.class.getDeclaredField("mLeYiFuHandler");
		field.setAccessible(true);
		LeYiFu.outtradeno = "unknown-order";
		LeYiFu.tradecode = 1;
		String[][] replies = { { "/v1/auth/token.json", "503", "busy" },
				{ "/v1/products/pay_notify", "503", "busy" },
				{ "/v1/auth/token.json", "200", "{\"res_code\":0,\"token\":\"t0\"}" } };
		for (String[] reply : replies) {
			// The counter is reset each round, so every reply's chain counts its retries from
			// zero.
			home.mLeYiFuIndex = 0;
			runner.server.replyNext(reply[0], Integer.parseInt(reply[1]), reply[2]);
			LeYiFu.RequestTokenAndOrderBack((Handler) field.get(home));
			runner.settle(1500);
			// The server knows no such order either: each retry fails until the third.
			assertEquals(reply[0] + " " + reply[1], 3, home.mLeYiFuIndex);
		}
	}

	/** Runs the clock a second at a time, letting the server's replies in, until the dialog ends. */
	private static void pollUntilDialogCloses(AppRunner runner) {
		// 80 one-second steps cover the 32 s polling chain with room to spare.
		for (int i = 0; i < 80 && runner.top() instanceof DialogStyleOneActivity; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			runner.settle(100);
		}
		assertFalse(runner.top() instanceof DialogStyleOneActivity);
	}

	private static String lastTip() {
		ViewGroup tip = (ViewGroup) ShadowToast.getLatestToast().getView();
		// The tip uses a custom view whose second child holds the text.
		return ((TextView) tip.getChildAt(1)).getText().toString();
	}
}
