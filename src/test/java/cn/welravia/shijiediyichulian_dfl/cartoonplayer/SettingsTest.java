package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.AppAboutUs;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.AppSettings;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.AppWebShow;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;

/**
 * Settings from the home page's "more" menu: push and Wi-Fi toggles, the login row, and About with
 * its version, channel id, agreement page and update check; and the web page's share detection.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void settingsTogglesPushAndWifiAndAboutShowsVersionAgreementAndUpdate() throws Exception {
		AppRunner runner = new AppRunner();
		runner.startApp();
		Context context = RuntimeEnvironment.getApplication();
		runner.tap("more");
		runner.tap("设置");
		assertTrue(runner.top() instanceof AppSettings);
		assertTrue(runner.texts().toString(), runner.texts().contains("登录"));

		assertTrue(GlobalInfo.getAcceptMsg(context));
		// Push registration is kept in "mc_registration". A non-empty store means registered.
		assertFalse(push(context).getAll().isEmpty());
		runner.tap("aceptMes");
		assertFalse(GlobalInfo.getAcceptMsg(context));
		assertTrue("push unregistered", push(context).getAll().isEmpty());
		runner.tap("aceptMes");
		assertTrue(GlobalInfo.getAcceptMsg(context));
		assertNotNull(BaseApplication.getInstance().mDeviceToken);
		// The Wi-Fi value is not reset between runs, so the test checks that it flips rather than
		// a fixed value.
		boolean onlyWifi = GlobalInfo.getOnlyWifi(context);
		runner.tap("wifi");
		assertEquals(!onlyWifi, GlobalInfo.getOnlyWifi(context));

		runner.tap("relayoutId_about");
		Activity about = runner.top();
		assertTrue(about instanceof AppAboutUs);
		assertTrue(runner.texts().contains("V1.0"));
		// A long press shows the channel id as a toast.
		about.findViewById(R.id.versionlayout).performLongClick();
		assertEquals("渠道ID:demo_app_0001", ShadowToast.getTextOfLatestToast());
		runner.tap("relayoutId_agreement");
		assertTrue(runner.top() instanceof AppWebShow);
		assertTrue(runner.texts().contains("用户服务协议"));
		assertEquals("file:///android_asset/dongmanuser.html",
				shadowOf((WebView) runner.top().findViewById(R.id.adwebView)).getLastLoadedUrl());
		runner.tap("back");
		runner.tap("getnewversionlayout");
		LinearLayout tip = (LinearLayout) ShadowToast.getLatestToast().getView();
		// The update tip uses a custom view. Its second child holds the text.
		assertEquals(context.getString(R.string.updated), ((TextView) tip.getChildAt(1)).getText().toString());

		// Set before going back, so the settings screen shows the logged-in rows when it returns.
		GlobalInfo.setIsLogin(context, 1);
		GlobalInfo.setChatName(context, "测试用户");
		runner.tap("back");
		assertTrue(runner.top() instanceof AppSettings);
		assertTrue(runner.texts().toString(), runner.texts().contains("您好,测试用户"));
		assertTrue(runner.texts().contains("退出登录"));
	}

	@Test
	public void aSharePageReportingSuccessClosesTheWebPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppWebShow.class)
				.putExtra("mTitle", "分享").putExtra("mUrl", "http://share.v.t.qq.com/index.php?c=share&a=index");
		AppWebShow page = Robolectric.buildActivity(AppWebShow.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.adwebView);
		// The page is finished by hand with the share address. The bridge's showSource is then
		// given a source with the success text.
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://share.v.t.qq.com/index.php?c=share&a=index");
		Object bridge = shadowOf(web).getJavascriptInterface("local_obj");
		java.lang.reflect.Method showSource = bridge.getClass().getMethod("showSource", String.class);
		// Invoked by reflection. setAccessible lets the call through even if the bridge class is
		// not public.
		showSource.setAccessible(true);
		showSource.invoke(bridge, "<head>分享成功</head>");
		// The finish and the toast are posted to the main looper, so it is run before checking.
		ShadowLooper.idleMainLooper();

		assertTrue(page.isFinishing());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	private static android.content.SharedPreferences push(Context context) {
		return context.getSharedPreferences("mc_registration", Context.MODE_PRIVATE);
	}
}
