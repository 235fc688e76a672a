/*
 * Wraps the API 16 View.postOnAnimation call, which runs the Runnable on the view's next animation
 * frame.
 */
package cn.welravia.lib.photoview3;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}
