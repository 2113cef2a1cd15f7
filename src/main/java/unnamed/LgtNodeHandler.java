/*
 * Each message advances LGTNode to its next page of posts, prints the new index, and starts the
 * list view's in-animation with the node as listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.firstpage.LGTNode;

/**
 * Node Handler for scroll task
 */
public class LgtNodeHandler extends Handler{
    final LGTNode node;
    public LgtNodeHandler(LGTNode node) {
        super();
        this.node=node;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (LGTNode.getNodeData(node) != null
                && LGTNode.getNodeData(node).getPosts() != null && (LGTNode.getNodeData(node).getPosts().size() >= 3)) {
            // Needs at least 3 posts; pages wrap at size/3, so 9 posts give pages 1, 2, 3 and the
            // next advance resets to 1.
            LGTNode.getAndIncrementPageIndex(node);
            if (LGTNode.getPageIndex(node) > (LGTNode.getNodeData(node).getPosts().size()/3)) {
                LGTNode.setPageIndex(node, 1);
            }
            System.out.println(LGTNode.getPageIndex(node));
            LGTNode.getInAnimation(node).setAnimationListener(node);
            LGTNode.getListView(node).startAnimation(LGTNode.getInAnimation(node));
        }

    }
}
