package cn.welravia.shijiediyichulian_dfl.cartoonplayer.player.utils;

/**
 * The player's log, on android.util.Log; the one-argument form logs under the player's tag.
 */
public class Log {
	/**
	 * The same tag as Logger, so both classes' lines filter together.
	 */
	private static final String TAG = "CartoonPlayer";

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
