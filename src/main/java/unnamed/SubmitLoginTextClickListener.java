package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * Click listener for the confirm button in the RZRQ login dialog.
 * Sends the entered text to the server if not empty and dismisses the dialog.
 */
class SubmitLoginTextClickListener implements View.OnClickListener {

    final RzrqLoginDialogRunnable parent;
    final EditText input;
    final Dialog dialog;

    SubmitLoginTextClickListener(RzrqLoginDialogRunnable parent, EditText input, Dialog dialog) {
        this.parent = parent;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Empty input sends nothing but still closes the dialog; whitespace-only input is sent as
        // typed.
        if (!"".equals(input.getText().toString())) {
            // Send the entered text to the server
            final String message = "reqctrl=2020\n"
                    + "ctrlcount=1\n"
                    + "ctrlid_0=36699\n"
                    + "ctrlvalue_0=" + input.getText().toString();
            // Sent with the page's instance id. The input is appended raw: typing 123 makes the
            // last line ctrlvalue_0=123.
            MiddlewareProxy.request(2602, 1989,
                    parent.special.getInstanceid(), message);
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
