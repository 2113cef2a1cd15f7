/*
 * Runnable that gives the table header its model, column titles, widths and the model's column
 * lengths. It then attaches the header to the list view and refreshes the adapter if one exists.
 */
package unnamed;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;

public class ColumnTableWeiTuoHeaderRunnable implements Runnable {

    final ColumnDragableTableWeiTuo tuo;
    final ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model;
    final String titles[];
    final int widths[];

    public ColumnTableWeiTuoHeaderRunnable(ColumnDragableTableWeiTuo columndragabletableweituo, ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel tableModel, String as[], int ai[]) {
        tuo = columndragabletableweituo;
        model = tableModel;
        titles = as;
        widths = ai;
    }

    @Override
    public void run() {
        tuo.header.setModel(model);
        tuo.header.setValues(titles, widths, model.colLens);
        tuo.listview.setListHeader(tuo.header);
        // The header is attached even when no adapter exists yet; only the refresh depends on the
        // adapter.
        if (tuo.simpleListAdapter != null) {
            tuo.simpleListAdapter.notifyDataSetChanged();
        }
    }
}
