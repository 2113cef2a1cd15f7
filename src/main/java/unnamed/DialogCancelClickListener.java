/*
 * Closes a dialog on click for one of two owners. Built with a MessageCenterNew, it calls cancel.
 * Built with a DynamicWeiTuoFirstPage, it calls dismiss, so the dialog's Android cancel listener
 * fires only in the message-center case.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MessageCenterNew;
import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

public class DialogCancelClickListener implements View.OnClickListener {
    final MessageCenterNew messageCenter;
    final Dialog dialog;

    public DialogCancelClickListener(MessageCenterNew messageCenterNew, Dialog dialog) {
        this.page = null;
        this.messageCenter = messageCenterNew;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A non-null page picks the dismiss path; each constructor sets to null the owner it does
        // not take.
        if (page != null) {
            onClickForDynamicWeiTuoFirstPage(v);
            return;
        }
        if (this.dialog != null) {
            this.dialog.cancel();
        }
    }

    private final DynamicWeiTuoFirstPage page;

    public DialogCancelClickListener(DynamicWeiTuoFirstPage page, Dialog dialog) {
        this.messageCenter = null;
        this.page = page;
        this.dialog = dialog;
    }

    private void onClickForDynamicWeiTuoFirstPage(View v) {
        dialog.dismiss();
    }
}
