/*
 * Abstract base for fragment activities that removes the title bar and keeps the activity itself
 * in mContext, leaving mAdapter and mPager for subclasses to fill. The title request runs before
 * super.onCreate, before any subclass sets content.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import cn.welravia.lib.JazzyViewPager.JazzyViewPager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter.BaseFragmentAdapter;

public abstract class BaseFragmentActivity extends FragmentActivity {
	protected Context mContext;
	protected BaseFragmentAdapter mAdapter;
	public JazzyViewPager mPager ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.mContext = this;

		super.onCreate(savedInstanceState);
	}

}
