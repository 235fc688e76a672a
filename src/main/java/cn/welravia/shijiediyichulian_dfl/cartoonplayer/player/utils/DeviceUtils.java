package cn.welravia.shijiediyichulian_dfl.cartoonplayer.player.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the screen the activity shows on, in pixels.
 */
public class DeviceUtils {

	public static int getScreenWidth(Activity activity) {
		return metrics(activity).widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return metrics(activity).heightPixels;
	}

	private static DisplayMetrics metrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
}
