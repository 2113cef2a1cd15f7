/*
 * Passes each sort bar change to the sort method of the owner's ta field, with the order and
 * column unchanged.
 */
package unnamed;

import com.evtanix.android.view.SortBar;
import com.evtanix.android.weituo.otc.OTCCPLB;

public class CpbSortListener implements SortBar.SortListener {
    final OTCCPLB owner;

    public CpbSortListener(OTCCPLB owner) {
        this.owner = owner;
    }

    @Override
    public void onSortChanged(int order, int column) {
        owner.ta.sort(order, column);
    }
}
