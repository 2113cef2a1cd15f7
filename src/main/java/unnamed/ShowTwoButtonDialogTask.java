/*
 * Builds and shows a two-button dialog for RzrqZxZjhq with the given title and content, taking
 * both button labels from the owner's resources. One button sends its click to
 * RzrqZjhqConfirmRequestClickListener and the other to RzrqZjhqConfirmCancelClickListener, each
 * holding this task and the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.rzrq.RzrqZxZjhq;

/**
 * Task that displays two-button confirmation dialog
 * Purpose: Shows dialog with title, content, and two action buttons
 */
public class ShowTwoButtonDialogTask implements Runnable
{
    final RzrqZxZjhq owner;
    final String title;
    final String content;

    public ShowTwoButtonDialogTask(RzrqZxZjhq owner, String title, String content)
    {
        this.owner = owner;
        this.title = title;
        this.content = content;
    }

    /**
     * Execute the task
     */
    @Override
    public void run()
    {
        String positiveText = owner.getResources().getString(2131167578);
        String negativeText = owner.getResources().getString(2131165208);

        // The factory takes the negative label before the positive one, so swapping these
        // arguments would swap the button texts.
        Dialog dialog = DialogFactory.createTwoButtonDialog(
            owner.getContext(), this.title, this.content, negativeText, positiveText);

        ((Button) dialog.findViewById(2131559040)).setOnClickListener(
            new RzrqZjhqConfirmRequestClickListener(this, dialog));

        ((Button) dialog.findViewById(2131559036)).setOnClickListener(
            new RzrqZjhqConfirmCancelClickListener(this, dialog));

        dialog.show();
    }
}
