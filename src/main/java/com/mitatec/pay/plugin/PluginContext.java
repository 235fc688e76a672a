/*
 * Wraps a base Context so getClassLoader returns a supplied loader, while all other calls go to
 * the base; its constructor is private.
 */
package com.mitatec.pay.plugin;

import android.content.Context;
import android.content.ContextWrapper;

public final class PluginContext extends ContextWrapper
{
    static final String	TAG	= "PluginContext";
    private ClassLoader	classLoader;

    private PluginContext(final Context base, final ClassLoader loader) {
        super(base);
        this.classLoader = loader;
    }

    @Override
    public final ClassLoader getClassLoader() {
        return this.classLoader;
    }
}
