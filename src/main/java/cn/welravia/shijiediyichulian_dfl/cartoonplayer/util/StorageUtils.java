package cn.welravia.shijiediyichulian_dfl.cartoonplayer.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/**
 * External storage: the movie cache folder where episodes are downloaded, its state and free
 * space.
 */
public class StorageUtils {
	/**
	 * The movie cache folder BaseApplication creates, ending in "/".
	 */
	public static final String FILE_ROOT = Environment.getExternalStorageDirectory()
			+ "/CartoonPlayer_MovieCache/";

	public static boolean isSDCardPresent() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdCardWrittenable() {
		return isSDCardPresent() && Environment.getExternalStorageDirectory().canWrite();
	}

	/**
	 * Free bytes on external storage, 0 when it is not mounted.
	 */
	public static long getAvailableStorage() {
		if (!isSDCardPresent()) {
			return 0;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// getAvailableBytes needs API 18.
		return stat.getAvailableBytes();
	}

	/**
	 * A byte count for people: B, KB, MB or GB.
	 */
	public static String size(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = { "KB", "MB", "GB" };
		// Divided at least once, so values from 1024 start in KB: 1536 gives "1.5KB".
		double value = size / 1024.0;
		int unit = 0;
		// Stops at GB, so 5 TB shows as "5120.0GB".
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.1f%s", value, units[unit]);
	}
}
