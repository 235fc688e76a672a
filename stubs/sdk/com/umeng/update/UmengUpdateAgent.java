package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Umeng update SDK: there is no update server, so every check answers
 * "no update" (status 1) to the stored listener, on the main thread.
 */
public class UmengUpdateAgent
{
	/** The status a check reports: no update. */
	static final int				STATUS_NO_UPDATE	= 1;
	private static UmengUpdateListener	updateListener;

	public static void update(Context context) {
		answer();
	}

	public static void forceUpdate(Context context) {
		answer();
	}

	private static void answer() {
		final UmengUpdateListener listener = updateListener;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					listener.onUpdateReturned(STATUS_NO_UPDATE, null);
				}
			});
		}
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/**
	 * Ignored in this stub: a check answers no update (1) even off Wi-Fi, where the Umeng SDK
	 * reports no Wi-Fi (2).
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/**
	 * Ignored in this stub; in the Umeng SDK, false stops the SDK's own update dialog.
	 */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	/** Never reached: the stand-in offers no update to show. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
