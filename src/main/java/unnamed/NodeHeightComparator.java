package unnamed;

import com.evtanix.android.component.firstpage.BKNode;

import java.util.Comparator;

/**
 * Comparator for node height
 */
public class NodeHeightComparator implements Comparator {
    final BKNode node;
    public NodeHeightComparator(BKNode node) {
        this.node = node;
    }

    @Override
    public int compare(Object first, Object second) {
        // Anything other than FeedItem throws ClassCastException here.
        return compareHeight((BKNode.FeedItem)first, (BKNode.FeedItem)second);
    }

    /**
     * Ascending by order. Equal order values compare as 0.
     */
    public int compareHeight(BKNode.FeedItem first, BKNode.FeedItem second) {
        if (first.order< second.order) {
            return -1;
        } else if (first.order == second.order) {
            return 0;
        } else {
            return 1;
        }
    }

}
