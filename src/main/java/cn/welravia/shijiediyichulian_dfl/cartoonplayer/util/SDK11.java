package cn.welravia.shijiediyichulian_dfl.cartoonplayer.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

/**
 * Runs image tasks on the shared thread pool, which AsyncTask has from API 11.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SDK11 {
	/**
	 * Runs tasks in parallel, not one after another as execute does from API 11.
	 */
	public static <P> void executeOnThreadPool(AsyncTask<P, ?, ?> task, P... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
