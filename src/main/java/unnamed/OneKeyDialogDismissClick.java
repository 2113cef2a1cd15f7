/*
 * Package-private click handler, attached by OneKeyMessageHandler to the error dialog's close
 * button, that dismisses that dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that dismisses the error dialog.
 */
class OneKeyDialogDismissClick implements View.OnClickListener {

    final OneKeyMessageHandler handler;
    final Dialog dialog;

    OneKeyDialogDismissClick(OneKeyMessageHandler handler, Dialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog must be non-null, since it is dismissed without a check.
        dialog.dismiss();
    }
}
