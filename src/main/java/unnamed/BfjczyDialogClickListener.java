/*
 * DialogInterface click handler for a WeituoMicroloanbfjczy page; when it is built with action id
 * 3008 it calls handleActionDone on the page, and every click then dismisses the dialog whatever
 * the id.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.WeituoMicroloanbfjczy;

public class BfjczyDialogClickListener implements android.content.DialogInterface.OnClickListener {

    final WeituoMicroloanbfjczy bfjczyPage;
    final int actionId;

    public BfjczyDialogClickListener(WeituoMicroloanbfjczy page, int action) {
        bfjczyPage = page;
        actionId = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (actionId == 3008) {
            WeituoMicroloanbfjczy.handleActionDone(bfjczyPage);
        }
        dialog.dismiss();
    }

}
