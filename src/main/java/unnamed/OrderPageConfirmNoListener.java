/*
 * Negative-button handler for OrderPageConfirmDialogTask. It reports false with the task's code to
 * the order page, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class OrderPageConfirmNoListener
    implements View.OnClickListener
{
    final OrderPageConfirmDialogTask task;
    final Dialog dialog;

    OrderPageConfirmNoListener(OrderPageConfirmDialogTask task1, Dialog dialog1)
    {
        task = task1;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        task.page.notifyDialogClick(false, task.code);
        // The notification is sent even without a dialog.
        if(dialog != null)
            dialog.dismiss();
    }
}
