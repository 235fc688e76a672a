package com.mitatec.pay.plugin;

/**
 * Where the plugin's files go.
 */
public final class PluginConfig
{
    /**
     * Directory that downloaded plugin APKs and patches are saved to. Nothing here sets it: the
     * stand-in update check finds no update, so it is never read.
     */
    public static String    pluginDir;

    /**
     * Holds only static state; the private constructor keeps instances from being made.
     */
    private PluginConfig() {
        super();
    }
}
