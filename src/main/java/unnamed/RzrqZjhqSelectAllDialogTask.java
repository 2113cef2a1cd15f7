/*
 * Shows an AlertDialog on RzrqZxZjhq, titled with the page's tip title and carrying a fixed
 * resource message. The positive button goes to PositiveConfirmClickListener; the negative button
 * and cancelling go to reset listeners, and each listener receives this task.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.rzrq.RzrqZxZjhq;

/**
 * Task that asks the user to confirm checking the check box
 */
public class RzrqZjhqSelectAllDialogTask implements Runnable
{
    final RzrqZxZjhq owner;

    public RzrqZjhqSelectAllDialogTask(RzrqZxZjhq owner)
    {
        this.owner = owner;
    }

    /**
     * Execute the task to show the confirm dialog
     */
    @Override
    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());

        builder.setTitle(RzrqZxZjhq.getTipTitle(owner));
        builder.setMessage(
            owner.getContext().getResources().getString(2131168180)
        );

        builder.setPositiveButton(
            owner.getContext().getResources().getString(2131165209),
            new PositiveConfirmClickListener(this)
        );

        builder.setNegativeButton(
            owner.getContext().getResources().getString(2131165208),
            new NegativeResetClickListener(this)
        );

        // A cancel, such as by the back key, fires no button listener, so this covers that way of
        // closing the dialog.
        builder.setOnCancelListener(new CancelResetListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
