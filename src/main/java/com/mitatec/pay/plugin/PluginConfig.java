package com.mitatec.pay.plugin;

/**
 * Where the plugin's files go.
 */
public final class PluginConfig
{
    /** Directory that downloaded plugin APKs and patches are saved to; set when the plugin is set up. */
    public static String    pluginDir;

    private PluginConfig() {
        super();
    }
}
