package cn.welravia.lib.JazzyViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that animates the change of page. A page is found by where the pager lays it out:
 * page p starts at p times the page width plus margin.
 */
public class JazzyViewPager extends ViewPager {

	/**
	 * Standard slides both pages; Stack keeps the incoming page still beneath the outgoing one,
	 * which slides off over it.
	 */
	public enum TransitionEffect {
		Standard, Stack
	}

	private TransitionEffect mEffect = TransitionEffect.Standard;
	/** The page to the right of the scroll while Stack holds it still, else null. */
	private View mRight;

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, getChildDrawingOrder below is never consulted.
		setChildrenDrawingOrderEnabled(true);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		// Distance from one page start to the next. Example: width 720 and margin 20 give 740, so
		// page 2 starts at 1480 plus the left padding.
		int step = getWidth() + getPageMargin();
		// Cleared on every scroll step so that a page held in an earlier step is not drawn out of
		// order.
		mRight = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The held page is the child laid out within half a step of where page position+1
			// starts. An offset of 0 means no scroll is in progress, so no page is held.
			boolean right = mEffect == TransitionEffect.Stack && offsetPixels > 0
					&& Math.abs(child.getLeft() - getPaddingLeft() - (position + 1) * step) < step / 2;
			// The right page moves back by what the pager has scrolled, so it stays in place.
			child.setTranslationX(right ? offsetPixels - step : 0);
			if (right) {
				mRight = child;
			}
		}
		super.onPageScrolled(position, offset, offsetPixels);
		// Redraws so that the new translations and drawing order take effect.
		invalidate();
	}

	/** The page held still is drawn first, so the outgoing page covers it. */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Moves the held page to index 0 and shifts the children before it up by one. Example:
		// with 3 children and index 2 held, the order is 2, 0, 1.
		int right = mRight == null ? -1 : indexOfChild(mRight);
		if (right < 0) {
			return i;
		}
		if (i == 0) {
			return right;
		}
		return i <= right ? i - 1 : i;
	}
}
