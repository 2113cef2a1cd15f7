package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqZxZjhq;

/**
 * OnClickListener for confirming selection
 * Purpose: Sets selectState to 1 and closes dialog when OK is clicked
 */
class PositiveConfirmClickListener implements DialogInterface.OnClickListener
{
    final RzrqZjhqSelectAllDialogTask task;

    PositiveConfirmClickListener(RzrqZjhqSelectAllDialogTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (dialog != null)
        {
            // State 1 marks the choice confirmed, and the cancel listener then leaves the box
            // checked. A null dialog skips both steps.
            RzrqZxZjhq.setSelectState(task.owner, 1);  // Mark selection as confirmed
            dialog.dismiss();  // Close the dialog
        }
    }
}
