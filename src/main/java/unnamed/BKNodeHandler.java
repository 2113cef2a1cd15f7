/*
 * Each message moves BKNode to its next page of items and starts the content view's in-animation,
 * with the node as animation listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.android.component.firstpage.BKNode;

/**
 * Handler for BKNode animation
 */
public class BKNodeHandler extends Handler {
    final BKNode node;
    public BKNodeHandler(BKNode node) {
        this.node = node;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (BKNode.getContentView(node).getVisibility() == View.VISIBLE
                && BKNode.getItemList(node) != null && BKNode.getItemList(node).size() >= 3) {

            // Pages wrap at size/3: with 7 items, 7/3 is 2, so the index goes 1, 2, then 3 resets
            // to 1.
            BKNode.getAndIncrementPageIndex(node);
            if (BKNode.getPageIndex(node) > BKNode.getItemList(node).size()/3) {
                BKNode.setPageIndex(node, 1);
            }
            BKNode.getInAnimation(node).setAnimationListener(node);
            BKNode.getContentView(node).startAnimation(BKNode.getInAnimation(node));
        }

    }

}
