package com.mitatec.pay.plugin;

/**
 * Stand-in for the pay SDK's plugin-load callback.
 */
public interface PluginCallback
{
	/** @param status 1 the plugin is loaded, 0 it is not */
	void onResult(int status, String resultData);
}
