package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.rzrq.RzrqZxZjhq;

/**
 * Task that displays message dialog
 * Purpose: Shows informational message dialogs
 */
public class RzrqZjhqTipDialogTask implements Runnable
{
    final RzrqZxZjhq owner;

    public RzrqZjhqTipDialogTask(RzrqZxZjhq owner)
    {
        this.owner = owner;
    }

    /**
     * Execute the task to show message dialog
     */
    @Override
    public void run()
    {
        // Title and message are read from the owner when this runs, not when the task is built.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());

        builder.setTitle(RzrqZxZjhq.getTipTitle(owner));
        builder.setMessage(RzrqZxZjhq.getTipMessage(owner));
        // The only button just dismisses. Closing triggers nothing else.
        builder.setPositiveButton(
            owner.getContext().getResources().getString(2131165209),
            new MessageOkClickListener(this)
        );

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
