package com.evtanix.runtimepermission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Asks the system for runtime permissions, the write-settings permission and the overlay
 * permission (API 23+). Requests go through a headless fragment added to the asking activity,
 * which receives the permission result or the return from the settings page and passes the
 * outcome to the callback.
 */
public class PermissionRequestManager {

    private static final String FRAGMENT_TAG = "PermissionRequestManager";

    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_APP_DETAILS = 2;
    private static final int REQUEST_WRITE_SETTINGS = 3;
    private static final int REQUEST_OVERLAY = 4;

    private static PermissionRequestManager mInstance;

    private PermissionRequestManager() {
    }

    public static synchronized PermissionRequestManager getmInstance() {
        if (mInstance == null) {
            mInstance = new PermissionRequestManager();
        }
        return mInstance;
    }

    /**
     * Asks for the permissions; the callback gets whether all are granted and whether any refused
     * one is marked never-ask.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermission(String[] permissions, Activity activity,
                                  OnPermissionRequestResultCallback callback) {
        RequestFragment fragment = getFragment(activity);
        fragment.permissions = permissions;
        fragment.permissionCallback = callback;
        fragment.requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    /**
     * Opens the app's details page in the system settings; on return the callback gets whether
     * the permissions are granted now.
     */
    public void gotoAppDetailsForPermission(Activity activity, String[] permissions,
                                            OnPermissionRequestResultCallback callback) {
        RequestFragment fragment = getFragment(activity);
        fragment.permissions = permissions;
        fragment.permissionCallback = callback;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        fragment.startActivityForResult(intent, REQUEST_APP_DETAILS);
    }

    /**
     * Opens the write-settings page; on return the callback gets whether the app may write
     * system settings. A context that is no activity gets the page in a new task and the present
     * state at once.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestSysSettingsPermission(Context context,
                                             OnChangeSysSettingsPermissionRequestCallback callback) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        if (context instanceof Activity) {
            RequestFragment fragment = getFragment((Activity) context);
            fragment.sysSettingsCallback = callback;
            fragment.startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (callback != null) {
                callback.onChangeSysSettingsPermissionRequestResult(Settings.System.canWrite(context));
            }
        }
    }

    /**
     * Opens the overlay permission page; on return the callback gets whether the app may draw
     * over other apps.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void doSomethingWhenNeedWindowPermission(Activity activity,
                                                    OnFloatPermissionRequestCallback callback) {
        RequestFragment fragment = getFragment(activity);
        fragment.floatCallback = callback;
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        fragment.startActivityForResult(intent, REQUEST_OVERLAY);
    }

    private static RequestFragment getFragment(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * Headless fragment that receives the results for the asking activity.
     */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        OnPermissionRequestResultCallback permissionCallback;
        OnChangeSysSettingsPermissionRequestCallback sysSettingsCallback;
        OnFloatPermissionRequestCallback floatCallback;

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_PERMISSIONS || permissionCallback == null) {
                return;
            }
            boolean isAllGranted = true;
            boolean hasNeverAsk = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        hasNeverAsk = true;
                    }
                }
            }
            OnPermissionRequestResultCallback callback = permissionCallback;
            permissionCallback = null;
            callback.onPermissionRequestResult(isAllGranted, hasNeverAsk);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (requestCode == REQUEST_APP_DETAILS && permissionCallback != null) {
                OnPermissionRequestResultCallback callback = permissionCallback;
                permissionCallback = null;
                callback.onPermissionRequestResult(
                        RuntimePermissionUtil.getPermissionsArray(activity, permissions).length == 0, false);
            } else if (requestCode == REQUEST_WRITE_SETTINGS && sysSettingsCallback != null) {
                OnChangeSysSettingsPermissionRequestCallback callback = sysSettingsCallback;
                sysSettingsCallback = null;
                callback.onChangeSysSettingsPermissionRequestResult(Settings.System.canWrite(activity));
            } else if (requestCode == REQUEST_OVERLAY && floatCallback != null) {
                OnFloatPermissionRequestCallback callback = floatCallback;
                floatCallback = null;
                callback.onFloatPermissionRequestResult(Settings.canDrawOverlays(activity));
            }
        }
    }

    public interface OnPermissionRequestResultCallback {
        void onPermissionRequestResult(boolean isAllGranted, boolean hasNeverAsk);
    }

    public interface OnChangeSysSettingsPermissionRequestCallback {
        void onChangeSysSettingsPermissionRequestResult(boolean granted);
    }

    public interface OnFloatPermissionRequestCallback {
        void onFloatPermissionRequestResult(boolean granted);
    }
}
