/*
 * Runnable that stores a received model in the table's group slot given by the client's groupIndex
 * and clears that slot's request flag. It then marks new data as received. The adapter is
 * refreshed at once only while scrolling is stopped; otherwise ColumnTableScrollListener applies
 * the data when the list becomes idle.
 */
package unnamed;

import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.android.component.ColumnDragableExpandableListViewTable;

public class ColumnTableDataRunnable implements Runnable {

    final ColumnDragableExpandableListViewTable.GroupDataClient holder;
    final AndroidColumnDragableTableModel data;

    public ColumnTableDataRunnable(ColumnDragableExpandableListViewTable.GroupDataClient client, AndroidColumnDragableTableModel datatable) {
        holder = client;
        data = datatable;
    }

    @Override
    public void run() {
        // A null groupModels array or an index outside it skips the store; with four groups, index
        // 3 is stored and index 4 is not.
        if (holder.table.groupModels != null && holder.groupIndex >= 0 && holder.groupIndex < holder.table.groupModels.length) {
            holder.table.groupModels[holder.groupIndex] = data;
            holder.table.mNeedRequestFlags[holder.groupIndex] = false;
        }
        holder.table.mIsReceiveNewDatas = true;
        if (ColumnDragableExpandableListViewTable.getListAdapter(holder.table) != null && holder.table.mIsStopScroll) {
            ColumnDragableExpandableListViewTable.getListAdapter(holder.table).notifyDataSetChanged();
            // Clearing the flag after the refresh keeps the scroll listener from refreshing the
            // same data a second time.
            holder.table.mIsReceiveNewDatas = false;
        }
    }
}
