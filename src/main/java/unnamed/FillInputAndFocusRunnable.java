package unnamed;

import android.widget.EditText;

import com.evtanix.android.weituo.component.WeituoHost;

/**
 * Runnable that sets the text of an input and then lets the host focus the keyboard on another input.
 */
public class FillInputAndFocusRunnable implements Runnable {

    final WeituoHost host;
    final EditText input;
    final String text;
    final EditText focusInput;

    public FillInputAndFocusRunnable(WeituoHost host, EditText input, String text, EditText focusInput) {
        this.host = host;
        this.input = input;
        this.text = text;
        this.focusInput = focusInput;
    }

    @Override
    public void run() {
        // The text is set before the host moves the keyboard focus; unlike FillInputRunnable, the
        // save password box is left alone.
        this.input.setText(text);
        WeituoHost.focusKeyboardFor(host, focusInput);
    }
}
