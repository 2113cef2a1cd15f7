/*
 * Runnable that builds a one-button dialog with the given title and message on the repurchase
 * page's context, wires a click listener, and shows it.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.bjhg.RePurChaseAllPage;

public class RePurChaseAllErrorDialogTask implements Runnable {
    final RePurChaseAllPage page;
    final String title;
    final String message;

    public RePurChaseAllErrorDialogTask(RePurChaseAllPage ac, String str, String str2) {
        this.page = ac;
        this.title = str;
        this.message = str2;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createSingleButtonDialog(
                this.page.getContext(), this.title, this.message, "确定");
        final Dialog dialog2 = dialog;
        // The view with this id in the dialog gets a listener built from this task and the dialog.
        dialog.findViewById(2131559040)
                .setOnClickListener(new RePurchaseMsgDismissListener(this, dialog2));
        // Shown only after the listener is attached, so the first click is already handled.
        dialog2.show();
    }
}
