package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.welravia.lib.BaseActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.account.SinaWeiBo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.account.TianYi;

/**
 * Sign-in with a China Telecom account or Sina Weibo. TianYi and SinaWeiBo set result 101 and
 * close this screen once an attempt completes.
 */
public class LoginActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById(R.id.login_back).setOnClickListener(this);
		findViewById(R.id.login_tianyi).setOnClickListener(this);
		findViewById(R.id.login_sina).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// TianYi and SinaWeiBo close the screen with result 101; back or any other view closes it
		// with no result, and DiscussionActivity then closes as well.
		switch (v.getId()) {
		case R.id.login_tianyi:
			new TianYi().GoTianYi(this);
			break;
		case R.id.login_sina:
			new SinaWeiBo().GoSinaWeiBo(this);
			break;
		default:
			finish();
			break;
		}
	}
}
