package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.Fragment.DownLoadFragment;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.Fragment.DownLoadManageFragment;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;

/**
 * Downloads: the page that chooses episodes and the page that manages them, one shown at a time.
 * Starting a download shows the manage page with fresh data.
 */
public class DownLoadActivity extends FragmentActivity implements View.OnClickListener,
		DownLoadFragment.onDownloadListener {
	private DownLoadFragment mChooseFragment;
	private DownLoadManageFragment mManageFragment;
	private TextView mChooseTab, mManageTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_host);
		mChooseTab = (TextView) findViewById(R.id.download_tab_choose);
		mManageTab = (TextView) findViewById(R.id.download_tab_manage);
		mChooseTab.setOnClickListener(this);
		mManageTab.setOnClickListener(this);
		findViewById(R.id.download_back).setOnClickListener(this);
		mChooseFragment = new DownLoadFragment();
		mManageFragment = new DownLoadManageFragment();
		// Both pages are added once and switched with hide and show, so each keeps its state.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.download_container, mChooseFragment)
				.add(R.id.download_container, mManageFragment).commit();
		show(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_tab_choose:
			show(false);
			break;
		case R.id.download_tab_manage:
			show(true);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	public void onDownload() {
		show(true);
	}

	private void show(boolean manage) {
		Fragment shown = manage ? mManageFragment : mChooseFragment;
		getSupportFragmentManager().beginTransaction()
				.hide(manage ? mChooseFragment : mManageFragment).show(shown).commit();
		// Before the manage page has created its view, as on the first show(false), there is
		// nothing to fill.
		if (manage && mManageFragment.getView() != null) {
			mManageFragment.setData();
		}
		// The active tab takes the title-bar colour and white text; the other is grey with dark
		// grey text.
		mChooseTab.setBackgroundResource(manage ? R.color.page_grey : R.color.title_bar);
		mManageTab.setBackgroundResource(manage ? R.color.title_bar : R.color.page_grey);
		mChooseTab.setTextColor(manage ? Color.DKGRAY : Color.WHITE);
		mManageTab.setTextColor(manage ? Color.WHITE : Color.DKGRAY);
	}
}
