/*
 * Click handler that reports false with the owning CancelDialogTask's choice to that task's page,
 * then dismisses the dialog if one was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class OwnerDialogClickListener
    implements View.OnClickListener
{
    final CancelDialogTask owner;
    final Dialog dialog;

    OwnerDialogClickListener(CancelDialogTask task, Dialog dialog1)
    {
        owner = task;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        owner.page.notifyDialogClick(false, owner.choice);
        if(dialog != null)
            dialog.dismiss();
    }
}
