package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

/**
 * Runnable that shows a dialog with a title, a message and a single confirm button.
 */
public class ShowMessageDialogRunnable implements Runnable {

    final WeituoFirstPageForSpecial special;
    final String title;
    final String message;

    public ShowMessageDialogRunnable(WeituoFirstPageForSpecial special, String title, String message) {
        this.special = special;
        this.title = title;
        this.message = message;
    }

    /**
     * Unlike ShowPromptDialogRunnable, the title comes from the caller and the button text from
     * resources.
     */
    @Override
    public void run() {
        // Get the button text from resources
        String confirmText = special.getResources().getString(R.string.button_ok);

        Dialog dialog = DialogFactory.createSingleButtonDialog(
                special.getContext(), title, message, confirmText);
        // The cast expects btn_left to be a Button; any other view type throws a
        // ClassCastException before the dialog is shown.
        Button confirmButton = (Button) dialog.findViewById(R.id.btn_left);
        confirmButton.setOnClickListener(new MessageDialogDismissClickListener(this, dialog));
        dialog.show();
    }
}
