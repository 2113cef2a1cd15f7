package unnamed;

import android.content.DialogInterface;

/**
 * OnClickListener that dismisses a dialog
 * Purpose: Closes dialogs when OK button is clicked
 */
class MessageOkClickListener implements DialogInterface.OnClickListener
{
    final RzrqZjhqTipDialogTask task;

    MessageOkClickListener(RzrqZjhqTipDialogTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Closing is the whole effect. A null dialog makes the click do nothing.
        if (dialog != null)
        {
            dialog.dismiss();  // Close the dialog
        }
    }
}
