/*
 * Tells BKNode's adapter that its data changed so the list redraws; when the node has no adapter
 * yet, running it does nothing.
 */
package unnamed;

import com.evtanix.android.component.firstpage.BKNode;

/**
 * Runnable for adapter notify data set changed
 */
public class AdapterRefreshRunnable implements Runnable{
    final BKNode node;
    public AdapterRefreshRunnable(BKNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        if (BKNode.getAdapter(node) != null) {
            BKNode.getAdapter(node).notifyDataSetChanged();
        }

    }

}
