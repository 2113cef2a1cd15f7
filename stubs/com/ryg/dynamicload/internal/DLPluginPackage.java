/*
 * Stand-in for the plugin loader (com.ryg.dynamicload.internal), written from this project's callers: it
 * reads a plugin APK's package and classes, but hosts no plugin activity (there is no host activity for it).
 */
package com.ryg.dynamicload.internal;

import android.content.pm.PackageInfo;

public class DLPluginPackage {

    public String packageName;
    public PackageInfo packageInfo;
    public ClassLoader classLoader;
    /** Cleared by the callers once they have offered the update of this plugin. */
    public boolean isCanShowUpdateDialog = true;

    public DLPluginPackage(PackageInfo packageInfo, ClassLoader classLoader) {
        this.packageInfo = packageInfo;
        this.packageName = packageInfo.packageName;
        this.classLoader = classLoader;
    }
}
