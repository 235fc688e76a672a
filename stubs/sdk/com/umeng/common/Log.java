package com.umeng.common;

/**
 * Stand-in for the Umeng SDK's log switch: the flag the app sets; nothing reads it.
 */
public class Log
{
	public static boolean	LOG	= false;
}
