/*
 * Asks for confirmation before a request for RzrzZrtYdzgkt. The confirm button runs
 * ConfirmYdzRequestClickListener, which sends request 3045 with the owner's instance id and this
 * task's extra string and then dismisses. The other button only dismisses, via
 * YdzDismissClickListener.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.rzrq.RzrzZrtYdzgkt;

/**
 * Task that displays two-button confirmation dialog
 * Purpose: Asks for confirmation before sending the request
 */
public class ShowYdzDialogTask implements Runnable
{
    final RzrzZrtYdzgkt owner;
    final String title;
    final String content;
    final String extra;  // Additional data for request

    public ShowYdzDialogTask(RzrzZrtYdzgkt owner, String title, String content, String extra)
    {
        this.owner = owner;
        this.title = title;
        this.content = content;
        this.extra = extra;
    }

    /**
     * Execute the task
     */
    @Override
    public void run()
    {
        String positiveText = owner.getResources().getString(2131167578);
        String negativeText = owner.getResources().getString(2131165208);

        // Negative label goes before positive, matching the factory's parameter order.
        Dialog dialog = DialogFactory.createTwoButtonDialog(
            owner.getContext(), title, content, negativeText, positiveText);

        ((Button) dialog.findViewById(2131559040)).setOnClickListener(
            new ConfirmYdzRequestClickListener(this, dialog));

        ((Button) dialog.findViewById(2131559036)).setOnClickListener(
            new YdzDismissClickListener(this, dialog));

        dialog.show();
    }
}
