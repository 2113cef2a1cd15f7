/*
 * Posts a what == 1 message to the handler from MeiGuPage.getHandler, moving the item refresh onto
 * that handler's thread instead of the caller's.
 */
package unnamed;

import android.os.Message;

import com.evtanix.android.component.hangqing.MeiGuPage;

public class MeiGuRefreshRunnable implements Runnable {

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        MeiGuPage.getHandler(page).sendMessage(msg);
    }
    
    final MeiGuPage page;
    
    public MeiGuRefreshRunnable(MeiGuPage pag) {
        page = pag;
    }
}
