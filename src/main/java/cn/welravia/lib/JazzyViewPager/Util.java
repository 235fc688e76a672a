/*
 * Converts dp to pixels using the given Resources' display metrics and truncates the result; for
 * example, 10 dp at density 1.5 gives 15.
 */
package cn.welravia.lib.JazzyViewPager;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {

	public static int dpToPx(Resources r, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
	}
}
