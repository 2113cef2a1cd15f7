/*
 * Positive-button handler of the service choice dialog. Each click builds a fresh AuthRequester on
 * the enclosing purchase fragment and sends its auth request with flag false.
 */
package unnamed;

import android.content.DialogInterface;

class AuthConfirmClickListener
    implements android.content.DialogInterface.OnClickListener {
    final BuyDialogFragment.ServiceChoiceDialog owner;
    AuthConfirmClickListener(BuyDialogFragment.ServiceChoiceDialog dialog) {
        owner=dialog;
    }
    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        Object obj = owner.outer.new AuthRequester();
        ((BuyDialogFragment.AuthRequester) (obj)).sendRequest(false);
    }
}
