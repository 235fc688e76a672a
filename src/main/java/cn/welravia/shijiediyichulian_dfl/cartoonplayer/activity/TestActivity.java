/*
 * Chains network calls through one handler. onCreate requests a token; a token success triggers
 * the chapter-list request, and a chapter success logs arg1 and then requests a cartoon url.
 * Replies with code 22 only log their arg1.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.HandlerParamsConfig;

import com.sina.weibo.sdk.log.Log;
import com.umeng.analytics.MobclickAgent;

public class TestActivity extends Activity {

	private static String TAG = "testActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_layout);

		BusinessHttpHelper.RequestToken(handler);
	}

	/**
	 * Each reply starts the next request with this same handler, so the steps run strictly one
	 * after another.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerParamsConfig.HANDLER_REQUEST_ACCESSTOKEN_SUCCESS:
				BusinessHttpHelper.RequestChapterList(handler);
				break;
			case HandlerParamsConfig.HANDLER_RESPONE_CHAPTER_SUCCESS:
				Log.i(TAG, "chapter===" + msg.arg1);
				BusinessHttpHelper.RequestCartoonUrl(handler, "1", "-1", -1, -1);
				break;
			// Matched as a literal value rather than as a HandlerParamsConfig constant.
			case 22:
				Log.i(TAG, "imageUrl==" + msg.arg1);
				break;
			}
		}

	};
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("TestActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TestActivity");
		MobclickAgent.onPause(this);
	}
}
