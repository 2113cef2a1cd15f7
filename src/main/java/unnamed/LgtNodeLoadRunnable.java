/*
 * Starts LGTNode's remote content request with its first-page entity, passing the node itself as
 * the second argument.
 */
package unnamed;

import com.evtanix.android.component.firstpage.LGTNode;

/**
 * Node load runnable for LGTNode
 */
public class LgtNodeLoadRunnable implements Runnable{
    final LGTNode node;
    public LgtNodeLoadRunnable(LGTNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        node.requestRemoteContent(node.getFirstpageNodeEnity(), node);
    }

}
