package cn.welravia.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in the app's default preference file; the four-argument forms name the file.
 */
public class SharedPreferenceUtils {
	/**
	 * The file the two- and three-argument methods use; only getString and remove with a name
	 * reach another file.
	 */
	private static final String PREFS_NAME = "cartoonplayer";

	/**
	 * MODE_PRIVATE keeps the file readable by this app only.
	 */
	private static SharedPreferences prefs(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static SharedPreferences prefs(Context context) {
		return prefs(context, PREFS_NAME);
	}

	public static void setIntValue(Context context, String key, int value) {
		// commit() writes to disk on the calling thread before returning; its success result is
		// not checked.
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void setBooleanValue(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void setStringValue(Context context, String key, String value) {
		// Storing null removes the key, so a later getString returns the default.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void setFloatValue(Context context, String key, float value) {
		prefs(context).edit().putFloat(key, value).commit();
	}

	public static void setLongValue(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	/**
	 * The defaults apply only to a missing key; a key stored as another type throws
	 * ClassCastException.
	 */
	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static float getFloat(Context context, String key, float defValue) {
		return prefs(context).getFloat(key, defValue);
	}

	public static long getLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static String getString(Context context, String name, String key, String defValue) {
		return prefs(context, name).getString(key, defValue);
	}

	public static void remove(Context context, String name, String key) {
		prefs(context, name).edit().remove(key).commit();
	}
}
