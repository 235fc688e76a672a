package cn.welravia.lib.photoview3;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	/**
	 * Android 16 only: postOnAnimation runs the runnable on the next animation frame; callers must
	 * check the API level first.
	 */
	public static void postOnAnimation(View paramView, Runnable paramRunnable) {
		paramView.postOnAnimation(paramRunnable);
	}
}
