package unnamed;

import android.widget.EditText;

import com.evtanix.android.weituo.component.WeituoHost;

/**
 * Runnable that focuses an input field and unchecks the save password checkbox.
 */
public class FocusUncheckRunnable implements Runnable {

    final WeituoHost host;
    final EditText input;

    public FocusUncheckRunnable(WeituoHost host, EditText input) {
        this.host = host;
        this.input = input;
    }

    @Override
    public void run() {
        this.input.requestFocus();
        // Unlike FillInputRunnable, no text is set and the save password box ends up unchecked.
        WeituoHost.getSavePasswordCheck(host).setChecked(false);
    }
}
