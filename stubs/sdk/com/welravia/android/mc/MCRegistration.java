package com.welravia.android.mc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the message-center (push and billing) client. There is no push or billing server
 * here: register makes a device token and keeps it per app id until cancelRegister; binding a user
 * answers "0" (bound); receipts go nowhere; a billing request answers failure. Answers reach the
 * app's MCBaseIntentService subclass as service intents (see MCBaseIntentService).
 */
public class MCRegistration
{
	private static final String			TAG			= "MCRegistration";
	private static final String			PREFERENCES	= "mc_registration";
	private static final AtomicInteger	sequence	= new AtomicInteger();

	/** @return the device token of this app id, made on first registration */
	public String register(Context context, String versionName, String appId, String packageName) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String token = preferences.getString(appId, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString(appId, token).commit();
		}
		return token;
	}

	/** @return "0" when the token was registered and is now dropped, "-1" otherwise */
	public String cancelRegister(Context context, String appId, String token) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String kept = preferences.getString(appId, null);
		if (kept == null || !kept.equals(token)) {
			return "-1";
		}
		preferences.edit().remove(appId).commit();
		return "0";
	}

	/** @return "0": the user is bound */
	public String bindUser(Context context, String appId, String token, String uid) {
		return "0";
	}

	/** Binds the user; the answer "0" reaches handleBindUserResp. */
	public void bindUserAsync(Context context, String appId, String token, String uid) {
		Intent intent = answer(context, MCBaseIntentService.TYPE_BIND);
		intent.putExtra("result", bindUser(context, appId, token, uid));
		context.startService(intent);
	}

	/** Receipts ("mid|1" received, "mid|2" clicked) have no server to go to. */
	public void receiptAsync(Context context, String appId, ArrayList<String> items) {
		Log.i(TAG, "receipts not sent: " + items);
	}

	/** Billing can't be had: the request answers failure to handleCommonBussiness. */
	public void commonBussinessFunction(Context context, int businessType, String extra, String reserved, String json) {
		Intent intent = answer(context, MCBaseIntentService.TYPE_BUSINESS);
		Bundle result = new Bundle();
		result.putInt("bt", businessType);
		result.putString("result", "-1");
		result.putString("msg", "unpaid: billing unavailable");
		intent.putExtras(result);
		context.startService(intent);
	}

	private static Intent answer(Context context, String type) {
		Intent intent = new Intent(MCBaseIntentService.ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(MCBaseIntentService.EXTRA_TYPE, type);
		intent.putExtra("seq", String.valueOf(sequence.incrementAndGet()));
		return intent;
	}
}
