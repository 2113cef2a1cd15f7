/*
 * Refreshes LGTNode's adapter by notifying it of data changes; a node without an adapter is left
 * alone.
 */
package unnamed;

import com.evtanix.android.component.firstpage.LGTNode;

/**
 * Runnable for notify data set changed
 */
public class LgtAdapterRefreshRunnable implements Runnable{
    final LGTNode node;
    public LgtAdapterRefreshRunnable(LGTNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        if (LGTNode.getAdapter(node) != null) {
            LGTNode.getAdapter(node).notifyDataSetChanged();
        }
    }

}
