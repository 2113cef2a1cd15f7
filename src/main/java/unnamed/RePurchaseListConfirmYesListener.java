/*
 * Positive-button handler for RePurchaseListConfirmDialogTask. It tells each listener registered
 * on the list the result was true with the task's code, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.bjhg.RePurchaseList;

import java.util.ArrayList;

class RePurchaseListConfirmYesListener
    implements View.OnClickListener
{
    final RePurchaseListConfirmDialogTask task;
    final Dialog dialog;

    RePurchaseListConfirmYesListener(RePurchaseListConfirmDialogTask repurchaselistconfirmdialogtask, Dialog dialog1)
    {
        task = repurchaselistconfirmdialogtask;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        // The cast requires an ArrayList. With no registered listeners, only the dismissal
        // happens.
        for(RePurchaseList.ItemClickSelectListner listener : (ArrayList<RePurchaseList.ItemClickSelectListner>)RePurchaseList.getDialogClickListeners(task.list))
            listener.notifyDialogClick(true, task.code);

        if(dialog != null)
            dialog.dismiss();
    }
}
