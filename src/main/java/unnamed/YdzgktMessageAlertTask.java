package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.rzrq.RzrzZrtYdzgkt;

/**
 * Task that shows an alert dialog with OK button
 * Purpose: Displays message with simple OK confirmation
 */
public class YdzgktMessageAlertTask implements Runnable
{
    final RzrzZrtYdzgkt owner;
    final String message;

    public YdzgktMessageAlertTask(RzrzZrtYdzgkt owner, String message)
    {
        this.owner = owner;
        this.message = message;
    }

    /**
     * Execute the task
     */
    @Override
    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());

        // The title comes from resources, but the OK label is fixed in code, so changing resources
        // leaves it as is.
        builder.setTitle(owner.getResources().getString(2131165241));  // Title
        builder.setMessage(this.message);

        // The only button just closes. The message is shown exactly as given.
        builder.setPositiveButton("确定", new AlertOkClickListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
