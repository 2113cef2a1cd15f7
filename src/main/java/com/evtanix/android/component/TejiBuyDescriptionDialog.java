package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evtanix.android.component.v14.FragmentTejiBuyDescriptionDialog;
import com.evtanix.plat.android.R;

import java.util.HashMap;

import unnamed.SmsPayConfigRequest;
import unnamed.TejiBuyDescriptionRunnable;
import unnamed.TejiBuyDialogClickListener;

/**
 * 特技购买说明 as a plain dialog (the form before FragmentTejiBuyDescriptionDialog): the title and
 * text of the SMS pay configuration of a fee id, shown with an OK button; after an SMS payment
 * (goto flag 1 to 3) OK refreshes the passport so the bought rights apply.
 */
public class TejiBuyDescriptionDialog {

    /** Keys of the SMS pay configuration map, the same as FragmentTejiBuyDescriptionDialog's. */
    public static final int[] dataIDS = FragmentTejiBuyDescriptionDialog.dataIDS;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int gotoFlag = FragmentTejiBuyDescriptionDialog.GOTOJINGDOU;

    public TejiBuyDescriptionDialog(Context context) {
        this.context = context;
    }

    /** Asks for the configuration of feeId; the dialog shows when it arrives. */
    public void show(String feeId) {
        SmsPayConfigRequest request = new SmsPayConfigRequest();
        request.setFeeId(feeId);
        request.addListener(new ContentLoader(this));
        request.request();
    }

    private void showDescription(String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.button_ok, new TejiBuyDialogClickListener(this)).create().show();
    }

    /** Receives the configuration and shows it on the main thread. */
    public static class ContentLoader implements SmsPayConfigRequest.SmsPayConfigListener {

        /** The dialog this loader fills. */
        public final TejiBuyDescriptionDialog dialog;

        public ContentLoader(TejiBuyDescriptionDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void receiveSMSPayConfigData(HashMap<Integer, Object> data) {
            Object flag = data.get(dataIDS[2]);
            if (flag instanceof Integer) {
                dialog.gotoFlag = (Integer) flag;
            }
            dialog.handler.post(new TejiBuyDescriptionRunnable(this, (String) data.get(dataIDS[3]),
                    (String) data.get(dataIDS[4])));
        }
    }

    public static void showDescription(TejiBuyDescriptionDialog dialog, String title, String message) {
        dialog.showDescription(title, message);
    }

    public static boolean needRefreshPassport(TejiBuyDescriptionDialog dialog) {
        return dialog.gotoFlag == FragmentTejiBuyDescriptionDialog.ONESENDSMS
                || dialog.gotoFlag == FragmentTejiBuyDescriptionDialog.TWOSENDSMS
                || dialog.gotoFlag == FragmentTejiBuyDescriptionDialog.THREESENDSMS;
    }
}
