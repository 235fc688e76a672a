package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Weibo SDK's authorization entry. There is no Weibo login page here: anthorize
 * (spelt as the app calls it) completes, on the main thread, with the access token of the fixed
 * stand-in account that the stand-in server answers get_uid and users/show for.
 */
public class Weibo
{
	/** Access token of the stand-in Weibo account (uid 1000000001, screen name 测试用户). */
	public static final String	STANDIN_ACCESS_TOKEN	= "standin-weibo-token";
	/** Lifetime of the stand-in token in seconds. */
	static final String			STANDIN_EXPIRES_IN		= "86400";
	private static Weibo		instance;

	private Weibo() {
	}

	/**
	 * The app key, redirect URL and scope are ignored in this stub; the Weibo SDK builds its
	 * authorization request from them.
	 */
	public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void anthorize(Context context, final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				Bundle values = new Bundle();
				values.putString("access_token", STANDIN_ACCESS_TOKEN);
				values.putString("expires_in", STANDIN_EXPIRES_IN);
				listener.onComplete(values);
			}
		});
	}
}
