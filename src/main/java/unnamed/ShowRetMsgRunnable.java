/*
 * Holds a return code and message fixed at construction and passes both to the page's
 * showRetMsgDialog when run.
 */
package unnamed;

import com.evtanix.android.weituo.kfsjjdt.KFSJJjjdtDJ;

public class ShowRetMsgRunnable implements Runnable {
    final KFSJJjjdtDJ page;
    final int retCode;
    final String message;

    public ShowRetMsgRunnable(KFSJJjjdtDJ dj, int i, String s) {
        page = dj;
        retCode = i;
        message = s;
    }

    @Override
    public void run() {
        page.showRetMsgDialog(retCode, message);
    }
}
