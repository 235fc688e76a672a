package cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.Fragment.HomePageFrament;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.Fragment.LoadPageFragment;

/**
 * MainActivity's two pages: 0 the start page, 1 the work's home page.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

	public BaseFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// The pager calls this only when it holds no page for the position and keeps the page it
		// gets; any position but 0 is the home page.
		return position == 0 ? new LoadPageFragment() : new HomePageFrament();
	}

	@Override
	public int getCount() {
		// Fixed at two pages.
		return 2;
	}
}
