package unnamed;

import android.widget.EditText;

import com.evtanix.android.weituo.component.WeituoHost;

/**
 * Runnable that fills in an input field, focuses the next field
 * and checks the host's save password checkbox.
 */
public class FillInputRunnable implements Runnable {

    final WeituoHost host;
    final EditText input;
    final String text;
    final EditText focusInput;

    public FillInputRunnable(WeituoHost host, EditText input, String text, EditText focusInput) {
        this.host = host;
        this.input = input;
        this.text = text;
        this.focusInput = focusInput;
    }

    @Override
    public void run() {
        // The text is set before focus moves, so the cursor ends in focusInput, not in the filled
        // field.
        this.input.setText(text);
        this.focusInput.requestFocus();
        // The box is checked unconditionally, even when the text is empty.
        WeituoHost.getSavePasswordCheck(host).setChecked(true);
    }
}
