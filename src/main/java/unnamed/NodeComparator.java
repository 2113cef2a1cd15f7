/*
 * Orders ZixunItem objects by ascending sortKey; compare casts both arguments and delegates to
 * compareItems.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.TZCKZixunNodeQs;

import java.util.Comparator;

public class NodeComparator implements Comparator {

    final TZCKZixunNodeQs owner;

    public NodeComparator(TZCKZixunNodeQs qs) {
        this.owner = qs;
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareItems((TZCKZixunNodeQs.ZixunItem) first, (TZCKZixunNodeQs.ZixunItem) second);
    }

    public int compareItems(TZCKZixunNodeQs.ZixunItem item1, TZCKZixunNodeQs.ZixunItem item2) {
        // For keys 3 and 5 it returns -1, and equal keys give 0; an argument that is not a
        // ZixunItem throws ClassCastException.
        return item1.sortKey < item2.sortKey ? -1 : (item1.sortKey == item2.sortKey ? 0 : 1);
    }
}
