package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's download listener (never called: no update is offered).
 */
public interface UmengDownloadListener
{
	void OnDownloadStart();

	void OnDownloadUpdate(int progress);

	void OnDownloadEnd(int result, String file);
}
