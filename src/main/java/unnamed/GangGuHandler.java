package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.hangqing.GangGuPage;

/**
 * Handler for UI updates in GangGu page.
 */
public class GangGuHandler extends Handler {
    final GangGuPage page;

    /**
     * Bound to the creating thread's looper, so updateItemViews runs on that thread.
     */
    public GangGuHandler(GangGuPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what == 1, which GangGuMessageRunnable sends, does anything. Other codes are
        // ignored.
        switch (msg.what) {
            case 1: // Update list view items
                page.updateItemViews();
                break;
            default:
                break;
        }
    }
}
