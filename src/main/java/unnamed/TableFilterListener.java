package unnamed;

import android.widget.Filter;

import com.evtanix.android.weituo.otc.OTCFirstPage;

/**
 * End of the OTC first page's product filter: with more than three rows left, the list keeps the
 * first three, as the page's other version does.
 */
public class TableFilterListener implements Filter.FilterListener {
    final OTCFirstPage page;

    public TableFilterListener(OTCFirstPage page) {
        this.page = page;
    }

    @Override
    public void onFilterComplete(int count) {
        if (count > 3) {
            OTCFirstPage.getTableAdapter(page).clear(0, 3);
        }
    }
}
