/*
 * Dismiss hook for a fund page: when the dialog closes, it calls the page's request() only if it
 * was built with refresh set to true, and otherwise does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jjphyw.JjphywJJFC;

public class DismissRefreshListener implements DialogInterface.OnDismissListener {
    final JjphywJJFC page;
    final boolean refresh;

    public DismissRefreshListener(JjphywJJFC page, boolean refresh) {
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (refresh) {
            page.request();
        }
    }
}
