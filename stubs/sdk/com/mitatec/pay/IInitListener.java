package com.mitatec.pay;

/**
 * Stand-in for the pay SDK's initialization listener.
 */
public interface IInitListener
{
	boolean onUpdateStart();

	boolean onUpdateEnd();

	/** @param code 1 ready, 0 failed */
	void onInitFinish(int code, String msg);
}
