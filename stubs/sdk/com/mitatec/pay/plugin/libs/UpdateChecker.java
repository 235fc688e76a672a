package com.mitatec.pay.plugin.libs;

import android.content.Context;

/**
 * Stand-in for the pay SDK's plugin update checker: there is no update server, so every check
 * answers "no update" (status 200 without update info).
 */
public class UpdateChecker
{
	private final UpdateListener	listener;

	public UpdateChecker(UpdateListener listener) {
		this.listener = listener;
	}

	public void checkVersion(Context context, CheckVersionRequest request) {
		listener.onStatus(UpdateListener.CODE_OK);
	}
}
