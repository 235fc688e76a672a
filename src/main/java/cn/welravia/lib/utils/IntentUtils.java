package cn.welravia.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts screens and services by class.
 */
public class IntentUtils {

	/**
	 * Starts the screen and finishes the current one.
	 */
	public static void goActivity(Activity activity, Class<?> cls) {
		// The new screen is started while this one still exists, then this one finishes.
		goActivityNotFinish(activity, cls);
		activity.finish();
	}

	public static void goActivityNotFinish(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	public static void goActivityNotFinish(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		// The bundle's entries are copied into the intent's extras.
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	public static void StartService(Context context, Class<?> cls) {
		context.startService(new Intent(context, cls));
	}
}
