package com.umpay.huafubao;

import android.app.Activity;

import java.util.HashMap;

/**
 * Stand-in for the UMPay phone-bill payment SDK. Billing can't be had here: every request ends
 * unpaid, reported to the listener as an error with a code outside the SDK's known ones.
 */
public class Huafubao
{
	/** The error code the stand-in reports: payment not made. */
	static final int			CODE_UNPAID	= 0;
	private final HuafubaoListener	listener;

	public Huafubao(Activity activity, HuafubaoListener listener) {
		this.listener = listener;
	}

	public void setRequest(HashMap<String,String> request, boolean needResult) {
		listener.onError(CODE_UNPAID, "unpaid: phone-bill payment unavailable");
	}
}
