package com.weibo.sdk.android;

/**
 * Stand-in for the Weibo SDK's exception.
 */
public class WeiboException extends Exception
{
	private static final long	serialVersionUID	= 1L;
}
