/*
 * Sends a new Message with what = 1 to the handler returned by getPageHandler, so the work runs on
 * that handler's thread whichever thread calls run.
 */
package unnamed;

import android.os.Message;

import com.evtanix.android.component.hangqing.GangGuPage;

/**
 * Runnable that schedules UI update message.
 */
public class GangGuMessageRunnable implements Runnable {
    final GangGuPage page;

    public GangGuMessageRunnable(GangGuPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        GangGuPage.getPageHandler(page).sendMessage(msg);
    }
}
