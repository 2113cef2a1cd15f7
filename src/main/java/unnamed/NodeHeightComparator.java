/*
 * Orders BKNode.NewsItem objects ascending by position for sorting; despite the raw Comparator
 * type, compare casts both arguments, so other types throw ClassCastException.
 */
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
        return compareHeight((BKNode.NewsItem)first, (BKNode.NewsItem)second);
    }

    /**
     * Ascending by position. Equal positions compare as 0.
     */
    public int compareHeight(BKNode.NewsItem first, BKNode.NewsItem second) {
        // Uses comparisons rather than subtraction, so extreme positions cannot overflow; for
        // positions 3 and 5 it returns -1.
        if (first.position< second.position) {
            return -1;
        } else if (first.position == second.position) {
            return 0;
        } else {
            return 1;
        }
    }

}
