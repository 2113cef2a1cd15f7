/*
 * Calls page.refreshItems on the handler's thread for each message with what == 1, the code
 * MeiGuRefreshRunnable sends; every other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.hangqing.MeiGuPage;

public class MeiGuPageHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            page.refreshItems();
            break;
        default:
            break;
        }
    }
    
    final MeiGuPage page;
    
    public MeiGuPageHandler(MeiGuPage pag) {
        page = pag;
    }
}
