/*
 * Package-private click handler that dismisses the dialog it holds; the handler reference is kept
 * but unused.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that dismisses the dialog.
 */
class LoginDialogDismissClick implements View.OnClickListener {

    final LoginRegisterMessageHandler handler;
    final Dialog dialog;

    LoginDialogDismissClick(LoginRegisterMessageHandler handler, Dialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog must not be null, as it is dismissed unchecked.
        dialog.dismiss();
    }
}
