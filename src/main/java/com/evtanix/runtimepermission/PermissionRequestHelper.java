/*
 * Routes Android permission requests to a single PermissionGrantedCallback. Each entry point calls
 * granted() right away on API levels below 23 (M) or when nothing needs asking. Otherwise,
 * ordinary runtime permissions go through PermissionRequestManager's request, and only a refusal
 * opens a two-button dialog. The settings-write and overlay permissions skip the system prompt and
 * show that dialog at once. In every dialog, the confirm button hands off to
 * PermissionRequestManager and the cancel button calls deny(). A null callback is allowed; the
 * result is then simply not reported.
 */
package com.evtanix.runtimepermission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.plat.android.R;

/**
 * Stateless holder of static entry points; every flow ends in granted() or deny() unless the
 * activity or hint check returns early.
 */
public class PermissionRequestHelper {

    /**
     * apply permission
     *
     * @param confirmHint to guide the user to open settings
     */
    public static void requestPermission(final Activity activity, String permission, final String confirmHint, final PermissionGrantedCallback callback) {
        // Wraps the single permission in a one-element array so both overloads share one path.
        requestPermission(activity, new String[]{permission}, confirmHint, callback);
    }

    /**
     * A null activity returns without any callback, so the caller hears nothing back.
     */
    public static void requestPermission(final Activity activity, String[] permissions, final String confirmHint, final PermissionGrantedCallback callback) {
        if (activity == null) {
            return;
        }

        // Below API 23, permissions are granted at install time, so success is reported without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.granted();
            }
            return;
        }

        // The list from RuntimePermissionUtil is what gets requested and later re-checked, so a
        // null or empty result counts as success.
        final String[] permissionList = RuntimePermissionUtil.getPermissionsArray(activity,
                permissions);
        if (permissionList == null || permissionList.length == 0) {
            if (callback != null) {
                callback.granted();
            }
            return;
        }

        // isAllGranted decides the branch; hasNeverAsk is not read, so a plain refusal and a
        // "never ask again" refusal both lead to the settings dialog.
        PermissionRequestManager.getmInstance().requestPermission(permissionList, activity,
                new PermissionRequestManager.OnPermissionRequestResultCallback() {
                    @Override
                    public void onPermissionRequestResult(boolean isAllGranted, boolean hasNeverAsk) {
                        if (isAllGranted) {
                            if (callback != null) {
                                callback.granted();
                            }
                        } else {
                            // Passes the filtered permissionList on, not the caller's array, so
                            // the settings check covers the same permissions as the request.
                            showGotoDetailDialog(activity, permissionList, confirmHint, callback);
                        }
                    }
                });
    }

    /**
     * 获取权限提示
     */
    public static void showGotoDetailDialog(final Activity activity, final String[] permission, final String confirmHint, final PermissionGrantedCallback callback) {
        // Builds the dialog with a title, confirmHint as the message, and cancel and
        // go-to-settings labels; the buttons are then looked up by id.
        final Dialog dialog = com.evtanix.android.weituo.component.DialogFactory.getTwoBtnDialog(activity,"提示",confirmHint,"取消","去设置");
        // Touching outside cannot dismiss the dialog, so the user must press one of the two
        // buttons and the callback gets an answer.
        dialog.setCanceledOnTouchOutside(false);
        View confirmBtn = dialog.findViewById(R.id.ok_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each visit to settings that still leaves a permission missing re-shows this
                // dialog. The loop ends only on granted() or on the cancel button.
                PermissionRequestManager.getmInstance().gotoAppDetailsForPermission(activity, permission, new PermissionRequestManager.OnPermissionRequestResultCallback() {
                    @Override
                    public void onPermissionRequestResult(boolean isAllGranted, boolean hasNeverAsk) {
                        if (isAllGranted) {
                            if (callback != null) {
                                callback.granted();
                            }
                        } else {
                            // still not granted: keep prompting the user
                            showGotoDetailDialog(activity, permission, confirmHint, callback);
                        }
                    }
                });
                // Dismissal follows the hand-off; the result callback arrives later, so a re-shown
                // dialog is a new instance.
                dialog.dismiss();
            }
        });

        View cancelButton = dialog.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports deny() whether or not some of the permissions were already
                // granted.
                if (callback != null) {
                    callback.deny();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * request permission for 写入系统设置的权限。
     */
    public static void requestWriteSystemPermission(final Context context, String confirmHint, final PermissionGrantedCallback callback) {
        // A null hint returns with no callback at all, before the API-level check.
        if (confirmHint == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.granted();
            }
            return;
        }
        // canWrite already true means there is nothing to request.
        if (Settings.System.canWrite(context)) {
            if (callback != null) {
                callback.granted();
        }
        return;
        }

        // Takes a Context, not an Activity, unlike the other two flows.
        final Dialog dialog = DialogFactory.getTwoBtnDialog(context, "提示", confirmHint, "取消", "去设置");
        dialog.setCanceledOnTouchOutside(false);
        View confirmBtn = dialog.findViewById(R.id.ok_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One visit to the settings screen gives one result, mapped to granted() or deny()
                // with no re-prompt, unlike showGotoDetailDialog.
                PermissionRequestManager.getmInstance().requestSysSettingsPermission(context, new PermissionRequestManager.OnChangeSysSettingsPermissionRequestCallback() {
                @Override
                    public void onChangeSysSettingsPermissionRequestResult(boolean granted) {
                        if (callback != null) {
                            if (granted) {
                                callback.granted();
                            } else {
                                callback.deny();
                            }
                        }
                    }
                });
                dialog.dismiss();
            }
        });

        View cancelButton = dialog.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.deny();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * request permission for 展示在最上层，悬浮窗。
     */
    public static void requestWindowPermission(final Activity activity, String confirmHint, final PermissionGrantedCallback callback) {
        // A null activity returns silently, as in requestPermission.
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.granted();
            }
            return;
        }
        // The overlay (draw over other apps) permission is already held, so it is reported as
        // granted at once.
        if (Settings.canDrawOverlays(activity)) {
            if (callback != null) {
                callback.granted();
            }
            return;
        }

        final Dialog dialog = DialogFactory.getTwoBtnDialog(activity, "提示", confirmHint, "取消", "去设置");
        dialog.setCanceledOnTouchOutside(false);
        View confirmBtn = dialog.findViewById(R.id.ok_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with the settings-write flow, one result is forwarded and there is no retry
                // loop.
                PermissionRequestManager.getmInstance().doSomethingWhenNeedWindowPermission(activity, new PermissionRequestManager.OnFloatPermissionRequestCallback() {
                @Override
                    public void onFloatPermissionRequestResult(boolean granted) {
                        if (callback != null) {
                            if (granted) {
                                callback.granted();
                            } else {
                                callback.deny();
                            }
                        }
                    }
                });
                dialog.dismiss();
            }
        });

        View cancelButton = dialog.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.deny();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Exactly one of the two methods is called per completed flow; early returns on a null
     * activity or hint call neither.
     */
    public interface PermissionGrantedCallback {
        void granted();

        void deny();
    }
}
