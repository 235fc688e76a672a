package com.welravia.android.mc;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the message-center client's callback service. The client hands its answers to
 * the app's subclass as service intents of action {@link #ACTION} addressed to the app's package;
 * the extra {@link #EXTRA_TYPE} picks the handler:
 * <ul>
 * <li>{@link #TYPE_BIND}: handleBindUserResp(extra "seq", extra "result");</li>
 * <li>{@link #TYPE_MESSAGE}: handleMessage, the extra "messages" being a JSON array of envelopes
 * {"mid":…, "rp":0|1, "msg":"&lt;message JSON&gt;"};</li>
 * <li>{@link #TYPE_BUSINESS}: handleCommonBussiness(the intent's extras, "bt" the business type).</li>
 * </ul>
 * There is no push server here: messages arrive only when something starts the service with them.
 */
public abstract class MCBaseIntentService extends IntentService
{
	public static final String	ACTION			= "com.welravia.android.mc.intent.RECEIVE";
	public static final String	EXTRA_TYPE		= "type";
	public static final String	TYPE_BIND		= "bind";
	public static final String	TYPE_MESSAGE	= "message";
	public static final String	TYPE_BUSINESS	= "business";

	public MCBaseIntentService() {
		super("MCBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String type = intent.getStringExtra(EXTRA_TYPE);
		if (TYPE_BIND.equals(type)) {
			handleBindUserResp(intent.getStringExtra("seq"), intent.getStringExtra("result"));
		}
		else if (TYPE_BUSINESS.equals(type)) {
			Bundle extras = intent.getExtras();
			extras.remove(EXTRA_TYPE);
			handleCommonBussiness(extras);
		}
		else if (TYPE_MESSAGE.equals(type)) {
			ArrayList<JSONObject> list = new ArrayList<JSONObject>();
			try {
				JSONArray messages = new JSONArray(intent.getStringExtra("messages"));
				for (int i = 0; i < messages.length(); i++) {
					list.add(messages.getJSONObject(i));
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			handleMessage(list);
		}
	}

	public abstract void handleCommonBussiness(Bundle bundle);

	public abstract void handleMessage(ArrayList<JSONObject> list);

	public abstract void handleSMSReceipt(String seq, String result);

	public void handleBindUserResp(String seq, String result) {
	}
}
