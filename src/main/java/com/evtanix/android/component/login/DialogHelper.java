/*
 * Shows a titled notice dialog with the given message and a single OK button. Building and showing
 * the dialog is posted through AppUtil.runOnUIThread instead of being done by the caller directly.
 */
package com.evtanix.android.component.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.evtanix.plat.android.R;
import com.evtanix.util.AppUtil;

public class DialogHelper {


    public static void showTipDialog(final Activity activity, final String tip) {
        AppUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // A null or finishing activity has no window to hold the dialog, so nothing is
                // shown. A failure in show is only printed.
                if (null == activity || activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.revise_notice);
                builder.setMessage(tip);
                builder.setPositiveButton(R.string.button_ok, null);

                Dialog dialog = builder.create();
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
