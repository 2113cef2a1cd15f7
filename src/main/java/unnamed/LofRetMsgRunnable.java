/*
 * Shows the page's message text in its return-message dialog; the text is read when run, not when
 * built.
 */
package unnamed;

import com.evtanix.android.weituo.lof.LOFJJFC;

public class LofRetMsgRunnable implements Runnable {
    final LOFJJFC page;

    public LofRetMsgRunnable(LOFJJFC lofjjfc) {
        page = lofjjfc;
    }

    @Override
    public void run() {
        page.showRetMsgDialog(LOFJJFC.getMessageText(page));
    }
}
