package cn.welravia.lib.bitmapfun;

import android.app.ActivityManager;
import android.content.Context;

public class Utils {

	/**
	 * The heap the app may use, in megabytes.
	 */
	public static int getMemoryClass(Context context) {
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryClass();
	}
}
