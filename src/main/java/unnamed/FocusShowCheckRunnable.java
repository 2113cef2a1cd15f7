package unnamed;

import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.component.WeituoHost;

/**
 * Runnable that focuses an input field, hides the save password checkbox
 * and sets it checked.
 */
public class FocusShowCheckRunnable implements Runnable {

    final WeituoHost host;
    final EditText input;

    public FocusShowCheckRunnable(WeituoHost host, EditText input) {
        this.host = host;
        this.input = input;
    }

    @Override
    public void run() {
        this.input.requestFocus();
        // GONE hides the box and frees its layout space; it is still checked afterwards, so its
        // value stays set while hidden.
        WeituoHost.getSavePasswordCheck(host).setVisibility(View.GONE);
        WeituoHost.getSavePasswordCheck(host).setChecked(true);
    }
}
