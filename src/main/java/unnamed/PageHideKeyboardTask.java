/*
 * Hides the soft keyboard for the window that holds the given view, using the input method service
 * from the page's context.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqZjhk;

public class PageHideKeyboardTask implements Runnable {
    final GuoJinRzrqZjhk page;
    final View view;

    public PageHideKeyboardTask(GuoJinRzrqZjhk page, View view) {
        this.page = page;
        this.view = view;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager) page.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
