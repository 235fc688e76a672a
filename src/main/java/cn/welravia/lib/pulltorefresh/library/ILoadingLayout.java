package cn.welravia.lib.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 加载界面的接口，主要用于上拉加载和下拉刷新界面
 * 
 */
public interface ILoadingLayout {

	/**
	 * 设置释放的文本
	 * 
	 * @param releaseLabel
	 *            The String to display
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 设置上拉或者下拉的文本
	 * 
	 * @param pullLabel
	 *            The String to display
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置刷新的文本
	 * 
	 * @param refreshingLabel
	 *            The String to display
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置上次刷新的文本
	 * 
	 * @param lastUpdatedLabel
	 *            The new label to use
	 */
	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

	/**
	 * 设置刷新的图标
	 * 
	 * @param imageDrawable
	 *            Drawable to display
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * 设置文本类型
	 * 
	 * @param tf
	 *            Typeface to use
	 */
	public void setTextTypeface(Typeface tf);

}
