/*
 * Shows the single message passed in the "notice" extra in a window without a title bar, and
 * closes when the postive view is tapped. Page start and end are reported to Umeng analytics
 * around resume and pause.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;

import com.umeng.analytics.MobclickAgent;

/**
 * 代码描述：离线提示页面
 */

public class OffLineTipActivity extends Activity implements View.OnClickListener {

    private TextView notice; //提示
    private TextView positive;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		// setContentView has to come after requestWindowFeature, because Android accepts window
		// features only before content is added.
		setContentView(R.layout.activity_offline_tip);
		
		notice = (TextView)findViewById(R.id.notice);
		positive = (TextView)findViewById(R.id.postive);
		positive.setOnClickListener(this);
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		String mNotice = getIntent().getExtras().getString("notice");
		
		notice.setText(mNotice);
	}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.postive:
                finish();
                break;

            default:
                break;
        }
         
    }
    
    @Override
	public void onResume() {
		super.onResume();
		// Paired with the calls in onPause so that Umeng records how long this page is visible.
		MobclickAgent.onPageStart("OffLineTipActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OffLineTipActivity");
		MobclickAgent.onPause(this);
	}

}
