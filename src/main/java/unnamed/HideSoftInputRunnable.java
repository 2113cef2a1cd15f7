/*
 * Hides the soft keyboard when run, getting the input method service through the host's context.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;

public class HideSoftInputRunnable implements Runnable {
    
    final WeituoHostHuaxin host;
    /**
     * Only supplies the window token that says which window's keyboard to hide.
     */
    final View view;
    
    public HideSoftInputRunnable(WeituoHostHuaxin host, View v) {
        this.host = host;
        view = v;
    }
    
    @Override
    public void run() {
        ((InputMethodManager)this.host.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
