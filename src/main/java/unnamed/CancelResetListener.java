package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqZxZjhq;

/**
 * OnCancelListener that handles dialog cancellation
 * Purpose: Unchecks the checkbox when the dialog is cancelled without confirming
 */
class CancelResetListener implements DialogInterface.OnCancelListener
{
    final RzrqZjhqSelectAllDialogTask task;

    CancelResetListener(RzrqZjhqSelectAllDialogTask task)
    {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Reached on back press or outside touch. A state of 1, set by OK, keeps the box checked.
        // Anything else unchecks it.
        if (RzrqZxZjhq.getSelectState(task.owner) != 1)
        {
            // Selection not confirmed, uncheck the checkbox
            RzrqZxZjhq.getCheckBox(this.task.owner).setChecked(false);
        }
    }
}
