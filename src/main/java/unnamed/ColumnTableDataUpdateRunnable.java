/*
 * Runnable that installs a new model on the table and passes it to the list adapter. It then
 * updates the list state and runs the table's doAfterReceiveData step with the raw received
 * struct.
 */
package unnamed;

import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.component.ColumnDragableTable;

public class ColumnTableDataUpdateRunnable implements Runnable {

    final ColumnDragableTable table;
    final AndroidColumnDragableTableModel model;
    final StuffBaseStruct data;

    public ColumnTableDataUpdateRunnable(ColumnDragableTable columndragabletable, AndroidColumnDragableTableModel datatable, StuffBaseStruct datamessage) {
        table = columndragabletable;
        model = datatable;
        data = datamessage;
    }

    @Override
    public void run() {
        // Without an adapter nothing is applied, not even the model field, so that update is
        // dropped.
        if (table.simpleListAdapter != null) {
            // The table's model field is set first, so the adapter and the table hold the same
            // object.
            table.model = model;
            table.simpleListAdapter.setDataModel(table.model);
            table.setListState();
            table.doAfterReceiveData(data);
        }
    }
}
