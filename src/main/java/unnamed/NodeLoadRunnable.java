/*
 * Starts BKNode's remote content request with its first-page entity, passing the node itself as
 * the second argument.
 */
package unnamed;

import com.evtanix.android.component.firstpage.BKNode;

/**
 * Runnable for Node data loading
 */
public class NodeLoadRunnable implements Runnable{
    final BKNode node;
    public NodeLoadRunnable(BKNode node){
        this.node = node;
    }

    @Override
    public void run() {

        node.requestRemoteContent(node.getFirstpageNodeEnity(), node);
    }

}
