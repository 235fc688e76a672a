/*
 * Runs the Runnable on the view's next animation frame; kept in a class tagged for API 16, where
 * postOnAnimation exists.
 */
package cn.welravia.lib.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}
