/*
 * Click listener for the message dialog task that closes the dialog it was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class CeDanMsgDismissClickListener
    implements View.OnClickListener
{
    final ShowMessageDialogTask task;
    final Dialog dialog;

    CeDanMsgDismissClickListener(ShowMessageDialogTask task1, Dialog dialog1)
    {
        task = task1;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        // A null dialog is tolerated, and the click then does nothing.
        if(dialog != null)
            dialog.dismiss();
    }
}
