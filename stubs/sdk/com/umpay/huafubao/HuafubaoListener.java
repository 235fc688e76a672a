package com.umpay.huafubao;

/**
 * Stand-in for the UMPay phone-bill SDK's listener.
 */
public interface HuafubaoListener
{
	/** @return true when the error is handled */
	boolean onError(int code, String message);
}
