/*
 * Runnable that rebuilds a ColumnDragableTableWeiTuo header. It sets the model, fills in column
 * names and ids, attaches the header to the list view and then refreshes the adapter.
 */
package unnamed;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.middleware.data.mobile.HttpTableStruct;

public class HeaderRefreshTask implements Runnable
{
    final ColumnDragableTableWeiTuo table;
    final ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model;
    final HttpTableStruct tableStruct;
    final String[] columnNames;
    final int[] columnIds;

    public HeaderRefreshTask(ColumnDragableTableWeiTuo table, ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model,
                             HttpTableStruct tableStruct, String[] columnNames, int[] columnIds)
    {
        this.table = table;
        this.model = model;
        this.tableStruct = tableStruct;
        this.columnNames = columnNames;
        this.columnIds = columnIds;
    }

    @Override
    public void run()
    {
        this.table.header.setModel(this.model);
        boolean valuesSet = false;
        // Extra values are passed only when the struct has a non-empty array. A null or empty
        // extraValues falls back to the two-argument setValues with names and ids only.
        if (this.tableStruct instanceof HttpTableStruct) {
            HttpTableStruct httpStruct = this.tableStruct;
            if ((httpStruct.extraValues != null) && (httpStruct.extraValues.length != 0)) {
                this.table.header.setValues(this.columnNames, this.columnIds, httpStruct.extraValues);
                valuesSet = true;
            }
        }
        if (!valuesSet) {
            this.table.header.setValues(this.columnNames, this.columnIds);
        }
        // The header is attached only after its values are set. The adapter is notified last so
        // the list redraws with the new header, and a null adapter is skipped.
        this.table.listview.setListHeader(this.table.header);
        if (this.table.simpleListAdapter != null) {
            this.table.simpleListAdapter.notifyDataSetChanged();
        }
    }
}
