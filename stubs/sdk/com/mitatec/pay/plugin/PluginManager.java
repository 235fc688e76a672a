package com.mitatec.pay.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

/**
 * Stand-in for the pay SDK's plugin manager. No plugin code is downloaded or loaded: there is
 * never a plugin to load, and the plugin class loader is the app's own, so the plugin's classes
 * are simply not found. The access$ members keep the names InitTask calls.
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
	static boolean access$5600(PluginManager manager, Context context) {
		manager.resultData = "no plugin";
		return false;
	}

	/** Loads the plugin: the app's own resources and class loader stand for it. */
	static void access$5800(PluginManager manager, Context context) throws InstantiationException {
		manager.resources = context.getResources();
		manager.pluginClassLoader = context.getClassLoader();
	}

	/** Marks the plugin loaded. */
	static void access$6000(PluginManager manager) {
		manager.initialized = true;
	}

	/** Ends a load run. */
	static void access$6300(PluginManager manager) {
		manager.resultData = null;
	}
}
