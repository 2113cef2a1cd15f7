/*
 * Works out once which vendor ROM the device runs and caches the answer in a lazily built
 * singleton. The private constructor passes each Rom constant to isThisRom, which compares
 * Build.BRAND or Build.MANUFACTURER with a brand constant. Three of the four vendor cases also
 * fall back to reading a vendor system property through a getprop shell call. Callers go through
 * instance() and then rom() or the is* checks. Detection never runs again, so a process sees one
 * answer for its lifetime.
 */
package com.evtanix.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 检测当前使用的rom.
 */
public class RomDetector {

    /**
     * Property keys go to getprop through getProp(Rom). Brand values are compared with
     * String.equals, which is case-sensitive, so a BRAND that differs only in letter case fails
     * the brand test.
     */
    private static final String PROP_KEY_MIUI_VERSION = "ro.miui.ui.version.name";
    private static final String PROP_VAL_BRAND_XIAOMI = "Xiaomi";
    private static final String PROP_VAL_MANUFACTURER_XIAOMI = "Xiaomi";

    private static final String PROP_KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String PROP_VAL_BRAND_HUAWEI = "Huawei";

    private static final String PROP_KEY_VIVO_VERSION = "ro.vivo.os.version";
    private static final String PROP_VAL_BRAND_VIVO = "Vivo";

    private static final String PROP_KEY_OPPO_VERSION = "ro.build.version.opporom";
    private static final String PROP_VAL_BRAND_OPPO = "OPPO";


    /**
     * volatile lets the double-checked lock in instance() hand other threads a fully constructed
     * detector.
     */
    private static volatile RomDetector sInstance;

    private Rom mCurrentRom = Rom.UNINITIALIZED;

    private RomDetector() {
        // Starts at OTHER so the field never keeps UNINITIALIZED. The loop keeps the first
        // constant, in declaration order, for which isThisRom holds, so if two checks pass, the
        // earlier-declared constant wins.
        mCurrentRom = Rom.OTHER;
        for (Rom rom : Rom.values()) {
            if (isThisRom(rom)) {
                mCurrentRom = rom;
                break;
            }
        }
    }

    public static RomDetector instance() {
        // The unsynchronized check skips the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from running detection twice.
        if (sInstance == null) {
            synchronized (RomDetector.class) {
                if (sInstance == null) {
                    sInstance = new RomDetector();
                }
            }
        }
        return sInstance;
    }

    public Rom rom() {
        return mCurrentRom;
    }

    public boolean isMiui() {
        return mCurrentRom == Rom.MIUI;
    }

    public boolean isVivo() {
        return mCurrentRom == Rom.VIVO;
    }

    public boolean isEmui() {
        return mCurrentRom == Rom.EMUI;
    }

    /**
     * Only the four vendor cases can return true. The first case relies on brand or manufacturer
     * alone, while the other three also accept a non-empty vendor property. TextUtils.isEmpty
     * counts null as empty.
     */
    private boolean isThisRom(Rom rom) {
        switch (rom) {
            case MIUI:
                return PROP_VAL_BRAND_XIAOMI.equals(Build.BRAND)
                        || PROP_VAL_MANUFACTURER_XIAOMI.equals(Build.MANUFACTURER);
            case VIVO:
                return PROP_VAL_BRAND_VIVO.equals(Build.BRAND) || (!TextUtils.isEmpty(getProp(rom)));
            case EMUI:
                return PROP_VAL_BRAND_HUAWEI.equals(Build.BRAND) || (!TextUtils.isEmpty(getProp(rom)));
            case OPPO:
                return PROP_VAL_BRAND_OPPO.equals(Build.BRAND) || (!TextUtils.isEmpty(getProp(rom)));
            default:
                return false;
        }
    }

    /**
     * Maps a Rom to its vendor property key and returns that property's value. A null Rom, or a
     * constant with no key, yields an empty string so callers can test it with isEmpty.
     */
    public String getProp(Rom rom) {
        if (rom == null) {
            return "";
        }

        String rst = "";
        switch (rom) {
            case MIUI:
                rst = getProp(PROP_KEY_MIUI_VERSION);
                break;
            case VIVO:
                rst = getProp(PROP_KEY_VIVO_VERSION);
                break;
            case EMUI:
                rst = getProp(PROP_KEY_EMUI_VERSION);
                break;
            case OPPO:
                rst = getProp(PROP_KEY_OPPO_VERSION);
                break;
            default:
                break;
        }
        return rst;
    }

    private String getProp(String key) {
        String value = "";
        BufferedReader reader = null;
        try {
            // Runs the getprop shell command and keeps only the first line of its output. An
            // IOException leaves value as the empty string it started with.
            Process process = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            value = reader.readLine();

        } catch (IOException e) {

        } finally {
            // A failure while closing is ignored, because value has already been read by this
            // point.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
        }
        return value;
    }
}
