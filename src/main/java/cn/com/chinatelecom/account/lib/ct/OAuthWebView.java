/*
 * A web view that enables JavaScript and watches each navigation to capture an authorization
 * result. A URL beginning with the redirect URL is parsed, query then fragment, into a Bundle and
 * passed to onSuccess. A URL ending in apk is handed to an external viewer with willComeBack set.
 * A load error calls onFail, and page start and finish are forwarded for progress display; every
 * callback is skipped while no OnOAuthAction is set.
 */
package cn.com.chinatelecom.account.lib.ct;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class OAuthWebView extends WebView {

	public interface OnOAuthAction {
		void onSuccess(Bundle values);
		void onFail();
		void onStartLoadPage(String url);
		void onFinishLoadPage(String url);
	}
	private Context context=null;
	/**
	 * Set when an external activity is opened, so the next pause is not treated as a cancel.
	 */
	public boolean willComeBack=false;
	public OAuthWebView(Context context) {
		super(context);
		this.context=context;
		init();
	}

	public OAuthWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}

	public OAuthWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}

	protected void init() {
		setupControl();
	}

	protected void onGetToken(Bundle values) {
		if (mOAuthAction != null) {
			mOAuthAction.onSuccess(values);
		}
	}
	protected void onFail() {
		if (mOAuthAction != null) {
			mOAuthAction.onFail();
		}
	}

	private void setupControl() {
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(mWebViewClient);
	}

	public void setRedirectUrl(String url) {
		mRedirectUrl = url;
	}

	public void loadOauthUrl(String url) {
		loadUrl(url);
	}

	public void setOnOAuthAction(OnOAuthAction action) {
		mOAuthAction = action;
	}

	private WebViewClient mWebViewClient = new WebViewClient() {
		/**
		 * 判断此url是否是获取token的callback url，如果是则截取参数，否则为false 
		 * @param url 页面url
		 * @return 如果是获取token的url返回true，否则返回false
		 */
		private boolean checkTokenUrl(String url) {
			// mRedirectUrl must already be set by setRedirectUrl, since startsWith throws on a
			// null argument.
			if (url.startsWith(mRedirectUrl)) {
				onGetToken(parseUrl(url));
				return true;
			}
			return false;
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(checkTokenUrl(url)) {
				return true;
			} else if (url.endsWith("apk")) {
				// Set before leaving, so the host's onPause treats the switch to the external app
				// as expected rather than as a cancel.
				willComeBack=true;
				Uri uri=Uri.parse(url);
				Intent browser=new Intent(Intent.ACTION_VIEW,uri);
				context.startActivity(browser);
				return true;
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			onFail();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (mOAuthAction != null) {
				mOAuthAction.onFinishLoadPage(url);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (mOAuthAction != null) {
				mOAuthAction.onStartLoadPage(url);
			}
			// Once the redirect URL has been parsed, the redirect page itself is not needed, so
			// loading stops here.
			if(checkTokenUrl(url)) {
				view.stopLoading();
			}
		}
	};

	private OnOAuthAction mOAuthAction;
	private String mRedirectUrl;

	/**
	 * Values stay URL-encoded because the encoded query and fragment are used. Fragment pairs are
	 * added last and override query pairs with the same key, so ?a=1#a=2 gives a=2.
	 */
	public static Bundle parseUrl(String url) {
		Uri u = Uri.parse(url);
		Bundle values = decodeUrl(u.getEncodedQuery());
		values.putAll(decodeUrl(u.getEncodedFragment()));
		return values;
	}

	public static Bundle decodeUrl(String s) {
		Bundle params = new Bundle();
		if (s != null) {
			// Each pair is split on its first = only. So k=v=w maps k to v=w, k= gives an empty
			// value, and a bare k is dropped. A repeated key keeps its last value, and a null
			// string gives an empty Bundle.
			String array[] = s.split("&");
			for (String parameter : array) {
				String v[] = parameter.split("=", 2);
				if (2 == v.length) {
					params.putString(v[0], v[1]);
				}
			}
		}
		return params;
	}
}
