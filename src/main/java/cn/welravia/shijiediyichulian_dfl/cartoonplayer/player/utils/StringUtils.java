package cn.welravia.shijiediyichulian_dfl.cartoonplayer.player.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the player shows them.
 */
public class StringUtils {

	/**
	 * Milliseconds as mm:ss, or HH:mm:ss from an hour on.
	 */
	public static String generateTime(long time) {
		// Truncates to whole seconds: 3,725,900 ms is 3725 s, shown as 01:02:05; 59,999 ms shows
		// 00:59.
		int totalSeconds = (int) (time / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		// Locale.US keeps ASCII digits whatever the device language.
		return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
				: String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	/**
	 * The clock, HH:mm.
	 */
	public static String currentTimeString() {
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
	}
}
