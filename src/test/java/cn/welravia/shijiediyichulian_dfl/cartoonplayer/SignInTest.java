package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.com.chinatelecom.account.lib.ct.DownloadApkActivity;
import cn.com.chinatelecom.account.lib.ct.OAuthWebView;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.AppSettings;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.DialogStyleThreeActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.LoginActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.UserInfoBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.UserInfoListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.UserHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;

/**
 * Sign-in from Settings with Sina Weibo and with the China Telecom account (its web login page's
 * redirect played by the test), and sign-out from Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * The login number stored after this sign-in (10) matches the account type the server reports
	 * as bound to the token, so the local record and the server's binding agree.
	 */
	@Test
	public void sinaSignInBindsTheWeiboAccountAndSettingsShowsItsName() throws Exception {
		AppRunner runner = new AppRunner();
		runner.startApp();
		runner.tap("more");
		runner.tap("设置");
		runner.tap("relayoutId_login");
		assertTrue(runner.top() instanceof LoginActivity);

		runner.tap("login_sina");

		assertTrue(runner.top() instanceof AppSettings);
		List<String> texts = runner.texts();
		assertTrue(texts.toString(), texts.contains("您好,测试用户") && texts.contains("退出登录"));
		assertEquals("登录成功", lastTip());
		assertEquals(10, GlobalInfo.getLoginNum(RuntimeEnvironment.getApplication()));
		assertEquals("10:1000000001", boundAccount(runner));
		// The signed-in requests leave the access token out of the device log.
		for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
			// String.valueOf turns a null message into "null" instead of throwing, so log lines
			// without text pass the check.
			assertFalse(log.msg, String.valueOf(log.msg).contains(BaseApplication.getInstance().mAccessToekn));
		}
	}

	@Test
	public void tianYiStoresTheAccountOfThePagesRedirectAndACancelledPageSignsNobodyIn() throws Exception {
		AppRunner runner = new AppRunner();
		runner.startApp();
		runner.tap("more");
		runner.tap("设置");
		runner.tap("relayoutId_login");
		runner.tap("login_tianyi");
		assertTrue(runner.top() instanceof DownloadApkActivity);

		// Cancelled: the user leaves the telecom page.
		runner.tap("back");
		// Leaving the page goes back to the login screen and must not set the signed-in flag.
		assertTrue(runner.top() instanceof LoginActivity);
		assertEquals(0, GlobalInfo.getIsLogin(RuntimeEnvironment.getApplication()));

		runner.tap("login_tianyi");
		ViewGroup content = (ViewGroup) runner.top().findViewById(android.R.id.content);
		// The page is reached by position: the first child of the content view's first child. A
		// change in DownloadApkActivity's nesting breaks these casts.
		WebView page = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		// The page's part: after the user signs in it redirects to the result address.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"http://passport.wap.189.cn/MOauth/yd2/result.aspx?ResultCode=0&UserID=18900000001"
						+ "&Alias=%E5%A4%A9%E7%BF%BC%E7%94%A8%E6%88%B7");
		// Gives the sign-in requests and the move back to Settings time to finish before the
		// checks.
		runner.settle(3000);

		assertTrue(runner.top() instanceof AppSettings);
		// Settings greets a telecom user by the UserID from the redirect, not by its Alias.
		assertTrue(runner.texts().toString(), runner.texts().contains("您好,18900000001"));
		assertEquals("18900000001", GlobalInfo.getTianYiUid(RuntimeEnvironment.getApplication()));
		assertEquals("天翼用户", GlobalInfo.getTianYiName(RuntimeEnvironment.getApplication()));
		// The telecom sign-in stores login number 6, and the server binds type 6 with the UserID
		// as ssoid.
		assertEquals(6, GlobalInfo.getLoginNum(RuntimeEnvironment.getApplication()));
		assertEquals("6:18900000001", boundAccount(runner));
	}

	@Test
	public void tianYiWithoutANetworkLeavesTheAppRunning() throws Exception {
		// Crashes on any thread are collected instead of ending the run. The previous handler is
		// restored in finally, so later tests keep it.
		List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			AppRunner runner = new AppRunner();
			runner.startApp();
			runner.tap("more");
			runner.tap("设置");
			runner.tap("relayoutId_login");
			// The network is turned off only after the login screen is open, so only the telecom
			// step runs without it.
			runner.setNetwork("none");
			runner.tap("login_tianyi");
			runner.settle(3000);

			assertTrue(crashes.toString(), crashes.isEmpty());
			// With no network the app stays on the login screen instead of opening the telecom
			// page.
			assertTrue(runner.top() instanceof LoginActivity);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void telecomRedirectKeepsPaddedValuesWholeAndEncodedForTheLoginScreenToDecode() {
		// parseUrl reads pairs from both the query and the "#" fragment. A value keeps its own
		// trailing '=' characters, and percent escapes are left for one later decode, so decoding
		// here as well would decode twice.
		Bundle values = OAuthWebView.parseUrl("http://passport.wap.189.cn/MOauth/yd2/result.aspx"
				+ "?ResultCode=0&SurfingToken=c3VyZmluZw==#AccessToken=YSti%3D%3D");
		assertEquals("c3VyZmluZw==", values.getString("SurfingToken"));
		// DownloadApkActivity decodes each value once, from the query and the fragment alike.
		assertEquals("YSti%3D%3D", values.getString("AccessToken"));
	}

	@Test
	public void signOutClearsTheSignInAndGetsAnAnonymousAccessToken() throws Exception {
		// Signed in with Sina, as its sign-in leaves it.
		GlobalInfo.setIsLogin(RuntimeEnvironment.getApplication(), 1);
		GlobalInfo.setLoginNum(RuntimeEnvironment.getApplication(), 10);
		GlobalInfo.setBindSina(RuntimeEnvironment.getApplication(), 1);
		GlobalInfo.setSinaName(RuntimeEnvironment.getApplication(), "测试用户");
		GlobalInfo.setChatName(RuntimeEnvironment.getApplication(), "测试用户");
		AppRunner runner = new AppRunner();
		runner.startApp();
		runner.tap("more");
		runner.tap("设置");
		assertEquals("10:1000000001", boundAccount(runner));
		String signedInToken = BaseApplication.getInstance().mAccessToekn;

		runner.tap("relayoutId_login");
		// Tapping the login row while signed in asks for confirmation first. "order" is that
		// dialog's confirm button.
		assertTrue(runner.top() instanceof DialogStyleThreeActivity);
		assertTrue(runner.texts().toString(), runner.texts().contains("拼图"));
		runner.tap("order");

		assertTrue(runner.top() instanceof AppSettings);
		assertTrue(runner.texts().toString(), runner.texts().containsAll(Arrays.asList("您尚未登录", "登录")));
		assertEquals("已退出登录", lastTip());
		assertEquals(0, GlobalInfo.getIsLogin(RuntimeEnvironment.getApplication()));
		assertEquals(0, GlobalInfo.getBindSina(RuntimeEnvironment.getApplication()));
		// Sign-out replaces the signed-in token with a new, anonymous one.
		assertNotEquals(signedInToken, BaseApplication.getInstance().mAccessToekn);
		// An empty result means the server lists no bound account for the new token.
		assertEquals("", boundAccount(runner));
	}

	/** The third-party account the server has bound to the app's access token, "type:ssoid". */
	private static String boundAccount(AppRunner runner) {
		// A one-element array lets the anonymous handler hand its result back to this method.
		final UserInfoBean[] info = new UserInfoBean[1];
		UserHttpHelper.RequestTokenAndUserInfo(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only reply 8 carries the user info. If it never arrives, info stays null and the
				// check below fails.
				if (msg.what == 8) {
					info[0] = (UserInfoBean) msg.obj;
				}
			}
		});
		runner.settle(1000);
		assertFalse("no user info", info[0] == null);
		String account = "";
		// Entries are joined with no separator, so the expected strings hold only when exactly one
		// account is bound.
		for (UserInfoListBean passport : info[0].passport) {
			account += passport.ssotype + ":" + passport.ssoid;
		}
		return account;
	}

	private static String lastTip() {
		// The app's toasts use their own view. The text is its second child, so a change in that
		// layout's order breaks this index.
		ViewGroup tip = (ViewGroup) ShadowToast.getLatestToast().getView();
		return ((TextView) tip.getChildAt(1)).getText().toString();
	}
}
