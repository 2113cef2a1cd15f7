/*
 * Hides the soft keyboard for the window the given view belongs to, using the input method service
 * from the host's context. As a Runnable, it can be posted to run later.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoHost;

public class HideKeyboardTask implements Runnable {
    private final WeituoHost host;
    private final android.view.View view;

    public HideKeyboardTask(WeituoHost host, android.view.View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void run() {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) this.host.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // A keyboard the user opened explicitly stays shown.
        imm.hideSoftInputFromWindow(this.view.getWindowToken(), android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
