/*
 * Handler bound to the looper of the thread that creates it. Message what 1 refreshes the layout's
 * view, and every other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.view.IndexbarLayout;

/** Calls updateGuzhiView() on message 1. */
public class IndexbarHandler extends Handler {
    final IndexbarLayout layout;
    public IndexbarHandler(IndexbarLayout layout) { this.layout = layout; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                layout.updateGuzhiView();
                break;
            default:
                break;
        }
    }
}
