package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.welravia.lib.BaseActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;

/**
 * Shows the web page of a carousel item, the extra "URL".
 */
public class CarouselBrowseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webshow);
		findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		final TextView title = (TextView) findViewById(R.id.settext);
		WebView web = (WebView) findViewById(R.id.adwebView);
		web.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links open inside this WebView, not in an external browser.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The title bar shows the page's own title once loading finishes.
				title.setText(view.getTitle());
			}
		});
		web.loadUrl(getIntent().getStringExtra("URL"));
	}
}
