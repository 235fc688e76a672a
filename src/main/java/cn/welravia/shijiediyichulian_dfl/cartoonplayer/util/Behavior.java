/*
 * Records one user-behaviour event. It fills a BehaviourBean with the given fields, the current
 * Unix time and the application's user agent, then appends it to the list the application holds;
 * nothing is sent from here.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.util;

import cn.welravia.lib.utils.DateUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BehaviourBean;

import java.util.List;

public class Behavior {

	/**
	 * 设置行为分析
	 */
	public static void setRequest(final BaseApplication mBaseApplication,
			final String corritor, final String corritor_relation,
			final String version, final String contentcode,
			final String posinfo, final String page, final String appname) {

		List<BehaviourBean> mBehaviorList = mBaseApplication
				.getmBehaviorList();
		BehaviourBean mBehaviourBean = new BehaviourBean();
		mBehaviourBean.corritor = corritor;
		mBehaviourBean.corritor_relation = corritor_relation;
		mBehaviourBean.version = version;
		mBehaviourBean.createtime = String
				.valueOf(DateUtils.getUnixCurrentTime());
		mBehaviourBean.ua = mBaseApplication.mUserAgent;
		mBehaviourBean.contentcode = contentcode;
		mBehaviourBean.posinfo = posinfo;
		mBehaviourBean.page = page;
		mBehaviourBean.appname = appname;
		// The list comes from the application object, so the new bean is visible to any later
		// reader of that list.
		mBehaviorList.add(mBehaviourBean);
	}
}
