/*
 * Runnable that applies a table model and header values to the XtlcCd header, installs that header
 * on the list view, then refreshes the list adapter if one exists. It changes views, so it must
 * run on the UI thread.
 */
package unnamed;

import com.evtanix.android.weituo.component.xtlc.XtlcCd;

public class XtlcCdHeaderUpdater implements Runnable {
    final XtlcCd page;
    final XtlcCd.AndroidMarketOrderTableLandscapeModel model;
    final String[] values;

    public XtlcCdHeaderUpdater(final XtlcCd cd, XtlcCd.AndroidMarketOrderTableLandscapeModel tableModel, final String[] values) {
        page = cd;
        model = tableModel;
        this.values = values;
    }

    @Override
    public void run() {
        page.header.setModel(model);
        // Header colors are read from the page on each run and paired with the values captured at
        // construction.
        page.header.setValues(values, XtlcCd.getHeaderColors(page));
        page.listview.setListHeader(page.header);
        if (page.simpleListAdapter != null) {
            page.simpleListAdapter.notifyDataSetChanged();
        }
    }
}
