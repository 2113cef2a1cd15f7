package com.evtanix.exception.handler;

import android.os.Build;

/**
 * Process-wide values that the exception handlers write into and read from a stack trace record:
 * the directory of the ".stacktrace" files and the fields of each record. The device fields come
 * from Build; the others start empty and are filled by DefaultExceptionHandler while it records.
 */
public class G {
    /** Directory that holds the ".stacktrace" files. */
    public static String FILES_PATH = null;
    public static String APP_VERSION = "";
    public static String SVN_VERSION = "";
    public static String APP_PHASE = "";
    public static String USERNAME = "";
    public static String SOURCEID = null;
    public static String PHONE_MODEL = Build.MODEL;
    public static String ANDROID_VERSION = Build.VERSION.RELEASE;
    public static String EXCEPTION_TYPE = "";
    public static String EXCEPTION_INFO = "";
    public static String EXTENDED_INFO = "";
    public static String TIME = "";
}
