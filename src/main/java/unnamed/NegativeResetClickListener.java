package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqZxZjhq;

/**
 * OnClickListener for canceling selection
 * Purpose: Unchecks the checkbox when Cancel is clicked
 */
class NegativeResetClickListener implements DialogInterface.OnClickListener
{
    final RzrqZjhqSelectAllDialogTask task;

    NegativeResetClickListener(RzrqZjhqSelectAllDialogTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (dialog != null)
        {
            // Dismissing does not invoke the cancel listener, so the box is unchecked here
            // whatever the select state.
            RzrqZxZjhq.getCheckBox(this.task.owner).setChecked(false);  // Uncheck checkbox
            dialog.dismiss();  // Close the dialog
        }
    }
}
