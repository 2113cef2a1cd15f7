package com.evtanix.util;

import android.os.Environment;

import java.io.File;

/**
 * The device's file system places.
 */
public class FileSysUtil {

    /**
     * The external storage directory, or null while none is mounted.
     */
    public static File getSdcardDirectory() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory();
    }
}
