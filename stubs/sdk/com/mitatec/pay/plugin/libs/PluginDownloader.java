package com.mitatec.pay.plugin.libs;

/**
 * Stand-in for the pay SDK's plugin downloader: no plugin code is downloaded, so every download
 * fails.
 */
public class PluginDownloader
{
	/** @return true when the file was saved to destPath (never, here) */
	public static boolean download(String url, String destPath) {
		return false;
	}
}
