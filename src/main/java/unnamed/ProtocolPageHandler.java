package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.ProtocolPage;

/**
 * Handler bound to the given looper that refreshes the ProtocolPage when it receives message code
 * 0 and ignores every other code.
 */
public class ProtocolPageHandler extends Handler {
    final ProtocolPage page;

    public ProtocolPageHandler(ProtocolPage page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message message) {
        // handleMessage runs on the looper's thread, so the page refresh happens on whichever
        // thread owns the looper passed to the constructor.
        switch (message.what) {
            case 0:
                ProtocolPage.refreshPage(page);
                break;
        }
    }
}
