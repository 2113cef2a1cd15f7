/*
 * Handler that applies UI changes to the special page from messages. what = 4 passes the Integer
 * in obj to the page's message handling, 5 hides the hint view and check box, and 6 shows them
 * again. Any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

public class SpecialPageHandler extends Handler {
    final WeituoFirstPageForSpecial page;

    public SpecialPageHandler(WeituoFirstPageForSpecial page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4:
                // Requires obj to hold an Integer for what = 4; another type throws
                // ClassCastException, and null throws NullPointerException on unboxing.
                WeituoFirstPageForSpecial.accessHandleMessage(this.page, ((Integer) msg.obj).intValue());
                return;
            case 5:
                if (WeituoFirstPageForSpecial.accessHintView(this.page) != null) {
                    // Each view is skipped when null.
                    WeituoFirstPageForSpecial.accessHintView(this.page).setVisibility(View.GONE);
                }
                if (WeituoFirstPageForSpecial.accessCheckBox(this.page) != null) {
                    WeituoFirstPageForSpecial.accessCheckBox(this.page).setVisibility(View.GONE);
                    return;
                }
                return;
            case 6:
                // Each view is checked for null on its own, so a missing hint view still lets the
                // check box be shown.
                if (WeituoFirstPageForSpecial.accessHintView(this.page) != null) {
                    WeituoFirstPageForSpecial.accessHintView(this.page).setVisibility(View.VISIBLE);
                }
                if (WeituoFirstPageForSpecial.accessCheckBox(this.page) != null) {
                    WeituoFirstPageForSpecial.accessCheckBox(this.page).setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
