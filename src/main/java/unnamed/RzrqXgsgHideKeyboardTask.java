package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.component.rzrq.RzrqXgsg;

/**
 * Hides the soft keyboard for the view's window. HIDE_NOT_ALWAYS leaves a keyboard the
 * user forced open.
 */
public class RzrqXgsgHideKeyboardTask implements Runnable {
    final RzrqXgsg xgsg;
    final View view;

    public RzrqXgsgHideKeyboardTask(RzrqXgsg xgsg, View view) {
        this.xgsg = xgsg;
        this.view = view;
    }

    @Override
    public void run() {
        ((InputMethodManager) this.xgsg.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
