/*
 * Button click handler for dialogs built by DialogUtils.DialogBuilder that passes the click on to
 * a DialogInterface.OnClickListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class BuilderButtonListener implements View.OnClickListener {
    final DialogUtils.DialogBuilder builder;
    final DialogInterface.OnClickListener listener;
    final Dialog dialog;
    final int which;

    BuilderButtonListener(DialogUtils.DialogBuilder builder, DialogInterface.OnClickListener listener, Dialog dialog, int which) {
        this.builder = builder;
        this.listener = listener;
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        // Does not dismiss the dialog; the listener gets the dialog and the which code fixed at
        // construction, and must close the dialog itself.
        listener.onClick(dialog, which);
    }
}
