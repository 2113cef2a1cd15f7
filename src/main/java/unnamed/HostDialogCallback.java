/*
 * Reads both input fields at the moment the dialog button is clicked, then passes their texts, the
 * stored kind and flag, and the clicked dialog to WeituoHost.doRzrqLogin.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.component.WeituoHost;

/**
 * Dialog button callback that passes the texts of both input fields to the host's login.
 */
public class HostDialogCallback implements DialogFactory.ButtonClickListener {

    final WeituoHost host;
    final int kind;
    final EditText firstInput;
    final EditText secondInput;
    final int flag;

    public HostDialogCallback(WeituoHost host, int kind, EditText firstInput, EditText secondInput, int flag) {
        this.host = host;
        this.kind = kind;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.flag = flag;
    }

    @Override
    public void onButtonClick(View view, Dialog dialog) {
        // The texts go in first-then-second order, which is the reverse of the order
        // HostButtonListener uses.
        WeituoHost.doRzrqLogin(host, kind, firstInput.getText().toString(), secondInput.getText().toString(), dialog, flag);
    }
}
