package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.component.WeituoHost;

/**
 * Keyboard action listener: on the first input it moves focus to the second input,
 * otherwise it passes both inputs to the host's login.
 */
public class HostButtonListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {

    final WeituoHost host;
    final EditText firstInput;
    final EditText secondInput;
    final int kind;
    final Dialog dialog;
    final int flag;

    public HostButtonListener(WeituoHost host, EditText firstInput, EditText secondInput, int kind, Dialog dialog, int flag) {
        this.host = host;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.kind = kind;
        this.dialog = dialog;
        this.flag = flag;
    }

    @Override
    public void onHexinImeAction(int index, View view) {
        // Compared by identity: only the first input moves focus on, and any other view, the
        // second input included, starts the login.
        if (view == firstInput) {
            secondInput.requestFocus();
        } else {
            // The index is ignored; the dialog and flag are passed through to doRzrqLogin.
            WeituoHost.doRzrqLogin(host, kind, secondInput.getText().toString(), firstInput.getText().toString(), dialog, flag);
        }
    }
}
