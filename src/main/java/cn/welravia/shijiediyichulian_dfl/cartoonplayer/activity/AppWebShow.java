/*
 * Hosts a WebView that loads the page from the mUrl extra under the mTitle heading, keeps followed
 * links inside the view, and watches for payment and share result pages. onCreate reads the
 * extras, passes any push message to PushNotification, sets up the WebView in init, exposes
 * InJavaScriptLocalObj as local_obj on API 17 and up, and then loads the URL. When onPageFinished
 * sees a known result URL, it stores a code in mShareType and injects script that sends the page
 * HTML to showSource. showSource then closes the activity once the expected success text appears,
 * showing a toast for shares.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welravia.lib.BaseActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.PushMessage;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.push.PushNotification;

import com.umeng.analytics.MobclickAgent;

@SuppressLint("JavascriptInterface")
public class AppWebShow extends BaseActivity {
    private RelativeLayout adTop;
    private WebView adBrowser;
    private TextView adTitle;
    private ProgressBar adLoadpress;
    protected String mAdUrl;
    protected String mAdTitle;
    private String mBuyUrlstr;

    Handler handler;
    /**
     * Once a qq share page finishes, this stays true until qqShareFinish clears it. While it is
     * set, every later onPageFinished forces mShareType to 3.
     */
    private boolean mQQshare = false;
    /**
     * The starting value 100 falls into the default branch of showSource, so nothing happens until
     * a known page sets a code from 1 to 5.
     */
    private int mShareType = 100;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AppWebShow"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AppWebShow");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webshow);
        adTop = (RelativeLayout) findViewById(R.id.web_back);
        adBrowser = (WebView) findViewById(R.id.adwebView);
        adTitle = (TextView) findViewById(R.id.settext);
        // mUrl has to be present, because mAdUrl.contains is called on it below.
        Bundle bundle = getIntent().getExtras();
        mAdTitle = bundle.getString("mTitle");
        mAdUrl = bundle.getString("mUrl");

        // Runs whenever extras exist, including launches from AppAboutUs that carry no push_msg or
        // request_id. In that case getParcelable returns null and getInt returns 0.
        if (getIntent().getExtras() != null) {
            PushMessage pushMeassage = (PushMessage) getIntent().getExtras().getParcelable("push_msg");
            int requestID = getIntent().getExtras().getInt("request_id");

            PushNotification.doPushMsg(this, pushMeassage, requestID);
        }
        adTitle.setText(mAdTitle);
        // Any URL containing qq.com gets a desktop Firefox user-agent string in place of the
        // default.
        if (mAdUrl.contains("qq.com")) {
            adBrowser.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; Intel Mac OS X 10.6; rv:7.0.1) Gecko/20100101 Firefox/7.0.1");
        }
        init();
        // On API 17 and up the bridge is added, and script can reach only its @JavascriptInterface
        // methods. On API 11 to 16 no bridge is added and the built-in searchBoxJavaBridge_ object
        // is removed. Below API 11 neither step runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            adBrowser.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            adBrowser.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // Loading comes after init so the settings and WebViewClient apply from the first page.
        loadurl(adBrowser, mAdUrl);
        adTop.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @SuppressLint("NewApi")
    public void init() {
        // JavaScript must be on for the injected javascript: calls to run. LOAD_NO_CACHE makes
        // every load go to the network.
        adBrowser.getSettings().setJavaScriptEnabled(true);
        adBrowser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        adBrowser.getSettings().setLoadsImagesAutomatically(true);
        adBrowser.getSettings().setLoadWithOverviewMode(true);
        adBrowser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        adBrowser.getSettings().setSupportZoom(true);
        adBrowser.getSettings().setBuiltInZoomControls(true);

        adBrowser.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isOverride = false;
                if (!url.contains("about:blank")) {
                    loadurl(view, url);
                    Log.i("Share", "shouldOverrideUrlLoading:" + url);
                    isOverride = true;
                }
                return isOverride;
            }

            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The checks are separate ifs, so the last match sets mShareType, and mQQshare
                // then overrides it. For example, a renren page finishing after a qq share page
                // sets 4, which then becomes 3.
                if (url.contains("AlipayWapCallBack")) {
                    mShareType = 1;
                    mBuyUrlstr = url;
                    // The script wraps the root element's inner HTML in a head tag and passes it
                    // to local_obj.showSource. That object exists only where the bridge was added,
                    // on API 17 and up.
                    view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
                if (url.contains("service.weibo.com/share/msuccess.php")) {
                    mShareType = 2;
                    view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
                if (url.contains("share.v.t.qq.com/index.php?c=share&a=index")) {
                    mQQshare = true;
                }
                if (url.contains("shuo.douban.com/!service/share")) {
                    mShareType = 5;
                    view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
                if (url.contains("renren.com/dialog/share/share")) {
                    mShareType = 4;
                    view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
                if (mQQshare) {
                    mShareType = 3;
                }
                Log.i("Share", "onPageFinished:" + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("Share", "PageStarted" + url);
                super.onPageStarted(view, url, favicon);
            }

        });
    }

    /**
     * Script calls these methods on a thread owned by the WebView, not on the main thread.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            Log.i("Share", "HTML_CODE:" + html);
            // Uses the code from the latest matching onPageFinished. Code 1 closes with no toast
            // when it finds "处理成功". Codes 2, 4 and 5 close through finishShare. Code 3 closes,
            // shows a toast and wakes any thread waiting on this activity's monitor.
            switch (mShareType) {
                case 1:
                    if (html != null && html.contains("处理成功")) {
                        finish();
                    }
                    break;
                case 2:
                    if (html != null && html.contains("分享成功")) {
                        finishShare();
                    }
                    break;
                case 3:
                    if (html != null && html.contains("分享成功")) {
                        finish();
                        Toast.makeText(AppWebShow.this, "分享成功", Toast.LENGTH_SHORT).show();
                        synchronized (AppWebShow.this) {
                            AppWebShow.this.notifyAll();
                        }
                    }
                    break;
                case 4:
                    if (html != null && html.contains("分享成功")) {
                        finishShare();
                    }
                    break;
                case 5:
                    if (html != null && html.contains("推荐已提交")) {
                        finishShare();
                    }
                    break;
                default:
                    break;
            }
        }

        @JavascriptInterface
        public void qqShareFinish(String html) {
            Log.i("Share", "qqsharefinish:" + html);
            if (html.contains("分享成功")) {
                mQQshare = false;
                finishShare();
            }
        }

        private void finishShare() {
            Toast.makeText(AppWebShow.this, "分享成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * The single load path used for the first URL and for every link that shouldOverrideUrlLoading
     * takes over.
     */
    public void loadurl(final WebView view, final String url) {
        view.loadUrl(url);
    }

    /**
     * Delegates to the default behaviour, which finishes the activity; the header's back row also
     * comes here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
