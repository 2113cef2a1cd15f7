/*
 * Stand-in for the plugin loader (com.ryg.dynamicload.internal), written from this project's callers: it
 * reads a plugin APK's package and classes, but hosts no plugin activity (there is no host activity for it).
 */
package com.ryg.dynamicload.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DLPluginManager {

    private static final String TAG = "DLPluginManager";
    /** What the start calls answer: the activity was not started. */
    public static final int START_RESULT_NOT_HOSTED = 1;

    private static DLPluginManager instance;

    private final Context context;
    private final Map<String, DLPluginPackage> packages = new HashMap<String, DLPluginPackage>();

    private DLPluginManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLPluginManager(context);
        }
        return instance;
    }

    /** Reads the APK at path; null when it is no readable APK. */
    public synchronized DLPluginPackage loadApk(String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info == null) {
            Log.e(TAG, "not a plugin apk: " + path);
            return null;
        }
        DLPluginPackage loaded = packages.get(info.packageName);
        if (loaded != null) {
            return loaded;
        }
        File dexDir = context.getDir("dex", Context.MODE_PRIVATE);
        ClassLoader loader = new DexClassLoader(path, dexDir.getAbsolutePath(), null, context.getClassLoader());
        loaded = new DLPluginPackage(info, loader);
        packages.put(info.packageName, loaded);
        return loaded;
    }

    public synchronized DLPluginPackage getPackage(String packageName) {
        return packages.get(packageName);
    }

    public synchronized void clearPackage(String packageName) {
        packages.remove(packageName);
    }

    public int startPluginActivity(Context context, DLIntent intent) {
        return startPluginActivityForResult(context, intent, -1);
    }

    public int startPluginActivityForResult(Context context, DLIntent intent, int requestCode) {
        Log.w(TAG, "no host activity for plugin " + intent.getPluginPackage() + "/" + intent.getPluginClass());
        return START_RESULT_NOT_HOSTED;
    }
}
