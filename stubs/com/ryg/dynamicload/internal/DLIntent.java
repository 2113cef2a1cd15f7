/*
 * Stand-in for the plugin loader (com.ryg.dynamicload.internal), written from this project's callers: it
 * reads a plugin APK's package and classes, but hosts no plugin activity (there is no host activity for it).
 */
package com.ryg.dynamicload.internal;

import android.content.Intent;

public class DLIntent extends Intent {

    private final String pluginPackage;
    private final String pluginClass;

    public DLIntent(String pluginPackage, String pluginClass) {
        this.pluginPackage = pluginPackage;
        this.pluginClass = pluginClass;
    }

    public String getPluginPackage() {
        return pluginPackage;
    }

    public String getPluginClass() {
        return pluginClass;
    }
}
