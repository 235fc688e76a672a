package com.mitatec.pay.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

/**
 * Stand-in for the pay SDK's plugin manager. No plugin code is downloaded or loaded: there is
 * never a plugin to load, and the plugin class loader is the app's own, so the plugin's classes
 * are simply not found.
 */
public final class PluginManager
{
	private static final PluginManager	instance	= new PluginManager();
	Resources							resources;
	PackageInfo							packageInfo;
	ClassLoader							pluginClassLoader	= PluginManager.class.getClassLoader();
	boolean								initialized;
	String								resultData;

	private PluginManager() {
	}

	public static PluginManager getInstance() {
		return instance;
	}

	public ClassLoader getPluginClassLoader() {
		return pluginClassLoader;
	}

	/** Whether a plugin is there to load: never. */
	boolean hasPlugin(Context context) {
		resultData = "no plugin";
		return false;
	}

	/** Loads the plugin: the app's own resources and class loader stand for it. */
	void loadPlugin(Context context) throws InstantiationException {
		resources = context.getResources();
		pluginClassLoader = context.getClassLoader();
	}

	/** Marks the plugin loaded. */
	void markInitialized() {
		initialized = true;
	}

	/** Ends a load run. */
	void endLoad() {
		resultData = null;
	}
}
