package unnamed;

import android.content.DialogInterface;

/**
 * OnClickListener for OK button in alert
 * Purpose: Dismisses the alert dialog
 */
class AlertOkClickListener implements DialogInterface.OnClickListener
{
    final YdzgktMessageAlertTask task;

    AlertOkClickListener(YdzgktMessageAlertTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Closes the alert and nothing more. Which button was pressed is not checked.
        dialog.dismiss();  // Close the alert
    }
}
