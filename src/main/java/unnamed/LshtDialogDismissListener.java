/*
 * DialogInterface click handler for WeituoMicroloanlsht dialogs; it dismisses the clicked dialog
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.WeituoMicroloanlsht;

public class LshtDialogDismissListener implements android.content.DialogInterface.OnClickListener {

    final WeituoMicroloanlsht loanlsht;

    public LshtDialogDismissListener(WeituoMicroloanlsht page) {
        loanlsht = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
