package com.evtanix.bull.utils;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

/**
 * Puts the dex of a bundle file in front of the host's class path, so that the host class loader
 * finds the bundle's classes (Android 4.0, API level 14, and later: BaseDexClassLoader.pathList).
 */
public class BullDexLoaderUtil {

    private static final String TAG = "BullDexLoaderUtil";

    /**
     * @param dexPath     the bundle file
     * @param optimizedDir where the optimised dex goes
     * @param libPath     native library dir of the bundle
     * @param className   a class of the bundle, loaded once to check the injection
     * @return true when the class can be loaded afterwards
     */
    public static boolean injectAboveEqualApiLevel14(String dexPath, String optimizedDir, String libPath, String className) {
        PathClassLoader hostLoader = (PathClassLoader) BullDexLoaderUtil.class.getClassLoader();
        DexClassLoader bundleLoader = new DexClassLoader(dexPath, optimizedDir, libPath, hostLoader);
        try {
            Object hostPathList = getField(hostLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
            Object bundlePathList = getField(bundleLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
            Object hostElements = getField(hostPathList, hostPathList.getClass(), "dexElements");
            Object bundleElements = getField(bundlePathList, bundlePathList.getClass(), "dexElements");
            setField(hostPathList, hostPathList.getClass(), "dexElements", combineArray(bundleElements, hostElements));
            hostLoader.loadClass(className);
            return true;
        } catch (Throwable e) {
            Log.e(TAG, "inject " + dexPath + " failed", e);
            return false;
        }
    }

    private static Object getField(Object obj, Class<?> cl, String name) throws NoSuchFieldException, IllegalAccessException {
        Field field = cl.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(obj);
    }

    private static void setField(Object obj, Class<?> cl, String name, Object value) throws NoSuchFieldException, IllegalAccessException {
        Field field = cl.getDeclaredField(name);
        field.setAccessible(true);
        field.set(obj, value);
    }

    private static Object combineArray(Object first, Object second) {
        int firstLength = Array.getLength(first);
        int secondLength = Array.getLength(second);
        Object result = Array.newInstance(first.getClass().getComponentType(), firstLength + secondLength);
        for (int i = 0; i < firstLength + secondLength; i++) {
            Array.set(result, i, i < firstLength ? Array.get(first, i) : Array.get(second, i - firstLength));
        }
        return result;
    }
}
