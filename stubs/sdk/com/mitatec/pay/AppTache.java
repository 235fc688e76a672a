package com.mitatec.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Stand-in for the pay SDK's entry. Billing can't be had here: init reports failure (code 0)
 * and every payment ends unpaid. requestPay returns to the caller's onActivityResult with its
 * request code, a result code other than 100 (the SDK's success) and the order extras.
 */
public class AppTache
{
	private static Context	context;

	public static void init(Context aContext, final IInitListener listener) {
		context = aContext.getApplicationContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				listener.onInitFinish(0, "pay service unavailable");
			}
		});
	}

	/** The context init was given, or null before init. */
	public static Context getContext() {
		return context;
	}

	public static void requestPay(final Activity activity, boolean showResult, final int price, int count, String goodsId, String goodsName, String orderTag, final int requestCode) {
		final Intent data = new Intent();
		data.putExtra("order_price", 0);
		data.putExtra("order_id", "");
		data.putExtra("pay_result_id", "-1");
		data.putExtra("pay_result_msg", "unpaid: pay service unavailable");
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				try {
					Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					onActivityResult.setAccessible(true);
					onActivityResult.invoke(activity, requestCode, Activity.RESULT_CANCELED, data);
				}
				catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
