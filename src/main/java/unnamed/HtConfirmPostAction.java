/*
 * Runnable that shows the page's return-message dialog with a string resource as the text.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.RzrqFirstPage;

public class HtConfirmPostAction implements Runnable {
    final RzrqFirstPage page;

    public HtConfirmPostAction(RzrqFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.showRetMsgDialog(0, page.getResources().getString(2131166550));
    }
}
