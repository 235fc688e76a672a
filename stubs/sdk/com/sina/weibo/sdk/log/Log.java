package com.sina.weibo.sdk.log;

/**
 * Stand-in for the Sina Weibo SDK's log: hands on to android.util.Log.
 */
public class Log
{
	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
