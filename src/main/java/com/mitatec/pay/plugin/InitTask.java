/*
 * When the manager reports a plugin for the context, this task loads it, hands the manager's
 * resources and package info plus the host context's class loader to a bundle class inside the
 * plugin, and marks the manager initialized. After that it always reports to the callback: 1 if
 * the manager is initialized, 0 if not, with the manager's result data either way. It then calls
 * endLoad.
 */
package com.mitatec.pay.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import java.lang.reflect.InvocationTargetException;

final class InitTask implements Runnable
{
    final PluginManager	manager;
    final PluginCallback	callback;
    final Context		context;

    InitTask(final PluginManager pluginManager, final Context aContext, final PluginCallback aCallback) {
        super();
        this.manager = pluginManager;
        this.context = aContext;
        this.callback = aCallback;
    }

    @Override
    public final void run() {
        if (this.manager.hasPlugin(this.context)) {
            try {
                this.manager.loadPlugin(this.context);
                final Resources resources = this.manager.resources;
                final PackageInfo packageInfo = this.manager.packageInfo;
                final ClassLoader classLoader = this.context.getClassLoader();
                // The bundle class is resolved through the plugin's own loader, so loadPlugin must
                // set pluginClassLoader first. The Class object is passed as the receiver to
                // invoke, which works only when setInstance is static.
                final Class<?> bundleClass = this.manager.pluginClassLoader.loadClass("com.mitatec.pay.impl.PluginBundle");
                bundleClass.getDeclaredMethod("setInstance", new Class[] { Resources.class, PackageInfo.class, ClassLoader.class }).invoke(bundleClass, new Object[] { resources, packageInfo, classLoader });
                this.manager.markInitialized();
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            catch (InstantiationException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // Each listed exception is only printed, so a failed load does not mark the manager
        // initialized, and the callback gets 0 unless the manager was already initialized.
        if (this.manager.initialized) {
            this.callback.onResult(1, this.manager.resultData);
        }
        else {
            this.callback.onResult(0, this.manager.resultData);
        }
        this.manager.endLoad();
    }
}
