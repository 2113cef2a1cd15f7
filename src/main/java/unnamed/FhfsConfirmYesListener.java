/*
 * Positive-button handler for FhfsConfirmDialogTask's dialog. It sends the page's request and then
 * dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.cnjj.CNJJfhfs;
import com.evtanix.middleware.MiddlewareProxy;

class FhfsConfirmYesListener
    implements View.OnClickListener
{
    final FhfsConfirmDialogTask task;
    final Dialog dialog;

    FhfsConfirmYesListener(FhfsConfirmDialogTask fhfsconfirmdialogtask, Dialog dialog1)
    {
        task = fhfsconfirmdialogtask;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        // Request 20615 is sent under CNJJfhfs.FRAME_ID for this page instance with no extra
        // parameters (null). It is sent before dismissal, even when dialog is null.
        MiddlewareProxy.request(CNJJfhfs.FRAME_ID, 20615, CNJJfhfs.instanceIdOf(task.page), null);
        if(dialog != null)
            dialog.dismiss();
    }
}
