/*
 * Filters a permission list down to the permissions not yet granted, so an empty result means
 * nothing is left to ask for.
 */
package com.evtanix.runtimepermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * Runtime permission checks (API 23+).
 */
public class RuntimePermissionUtil {

    /**
     * The given permissions that the app does not hold yet; empty below API 23.
     */
    public static String[] getPermissionsArray(Activity activity, String[] permissions) {
        ArrayList<String> missing = new ArrayList<String>();
        // Below API 23 permissions are granted at install, and a null activity or list also gives
        // an empty array, which PermissionRequestManager reads as all granted.
        if (activity != null && permissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // Null entries are skipped rather than passed to checkSelfPermission.
                if (permission != null
                        && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing.toArray(new String[missing.size()]);
    }
}
