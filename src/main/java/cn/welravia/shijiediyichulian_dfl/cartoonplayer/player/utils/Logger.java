package cn.welravia.shijiediyichulian_dfl.cartoonplayer.player.utils;

/**
 * The player's debug and error log.
 */
public class Logger {
	/**
	 * Matches Log's tag so the two logs read as one.
	 */
	private static final String TAG = "CartoonPlayer";

	public static void d(String msg) {
		android.util.Log.d(TAG, msg);
	}

	public static void e(String msg, Throwable t) {
		android.util.Log.e(TAG, msg, t);
	}
}
