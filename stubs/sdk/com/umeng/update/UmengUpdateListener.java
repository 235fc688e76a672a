package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's result listener.
 */
public interface UmengUpdateListener
{
	/**
	 * @param updateStatus 0 an update is there, 1 no update, 2 no Wi-Fi, 3 time-out, 4 checking
	 */
	void onUpdateReturned(int updateStatus, UpdateResponse info);
}
