/*
 * Runnable that shows the page's return-message dialog. The title and content are read from the
 * page when the task runs, not when it is built.
 */
package unnamed;

import com.evtanix.android.weituo.jhlc.JhlcFenHong;

/** Runnable that shows the dividend result dialog. */
public class FenHongShowDialogTask implements Runnable {
    final JhlcFenHong hong;

    public FenHongShowDialogTask(JhlcFenHong h) {
        this.hong = h;
    }

    @Override
    public void run() {
        this.hong.showRetMsgDialog(JhlcFenHong.getRetMsgTitle(hong), JhlcFenHong.getRetMsgContent(hong));
    }
}
