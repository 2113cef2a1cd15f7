package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener for the confirm button in the prompt dialog of ShowPromptDialogRunnable.
 */
class PromptDialogDismissClickListener implements View.OnClickListener {

    /**
     * Stored but not used by onClick.
     */
    final ShowPromptDialogRunnable parent;
    final Dialog dialog;

    PromptDialogDismissClickListener(ShowPromptDialogRunnable parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The null check makes the click harmless when no dialog was passed in.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
