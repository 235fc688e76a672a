package cn.welravia.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection state and URL helpers.
 */
public class NetworkUtils {

	/**
	 * A missing ConnectivityManager or no active network both count as offline.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True only when Wi-Fi is the active, connected network; a Wi-Fi link that is not the active
	 * one gives false.
	 */
	public static boolean checkWifiConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * The last path segment of the URL, without its query; "" for a null or empty URL.
	 */
	public static String getFileNameFromUrl(String url) {
		if (url == null || url.length() == 0) {
			return "";
		}
		int query = url.indexOf('?');
		String path = query >= 0 ? url.substring(0, query) : url;
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
