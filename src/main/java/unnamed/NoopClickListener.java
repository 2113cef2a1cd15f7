/*
 * Negative button of the service choice dialog. It does nothing, and closing the dialog is left to
 * the platform's button handling.
 */
package unnamed;

import android.content.DialogInterface;

class NoopClickListener
    implements android.content.DialogInterface.OnClickListener {
    final BuyDialogFragment.ServiceChoiceDialog owner;
    NoopClickListener(BuyDialogFragment.ServiceChoiceDialog dialog) {
        owner = dialog;
    }
    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
