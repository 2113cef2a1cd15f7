/*
 * Negative-button handler for RePurchaseListConfirmDialogTask. It tells each listener registered
 * on the list the result was false with the task's code, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.bjhg.RePurchaseList;

import java.util.ArrayList;

class RePurchaseListConfirmNoListener
    implements View.OnClickListener
{
    final RePurchaseListConfirmDialogTask task;
    final Dialog dialog;

    RePurchaseListConfirmNoListener(RePurchaseListConfirmDialogTask repurchaselistconfirmdialogtask, Dialog dialog1)
    {
        task = repurchaselistconfirmdialogtask;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        // The returned collection must be an ArrayList or the cast throws. An empty list notifies
        // nobody, but the dialog is still dismissed.
        for(RePurchaseList.ItemClickSelectListner listener : (ArrayList<RePurchaseList.ItemClickSelectListner>)RePurchaseList.getDialogClickListeners(task.list))
            listener.notifyDialogClick(false, task.code);

        if(dialog != null)
            dialog.dismiss();
    }
}
