/*
 * Keeps a title and message from the Guangzhou position list and shows them when run. A one-button
 * dialog is built from DialogFactory.getOneBtnDialog, with the page's OK text on the button.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.WeituoChicangListGuangzhou;

/**
 * Shows a message of the position list (WeituoChicangListGuangzhou.showDialog) in a one-button
 * dialog; the button only closes it.
 */
public class GuangzhouChicangDialogRunnable implements Runnable {

    final WeituoChicangListGuangzhou page;
    final String title;
    final String message;

    public GuangzhouChicangDialogRunnable(WeituoChicangListGuangzhou page, String title, String message) {
        this.page = page;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        String ok = page.getResources().getString(R.string.button_ok);
        Dialog dialog = DialogFactory.getOneBtnDialog(page.getContext(), title, message, ok);
        // The button is looked up by R.id.ok_btn inside the dialog's own layout. The listener
        // keeps the dialog so the click can close it.
        Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new OkButtonDismissClickListener(dialog));
        dialog.show();
    }
}
