/*
 * Applies a table model posted as message 1 to an ApplyColumnDragableTable on the handler's
 * looper. The model is stored in table.model and pushed, with its heads and ids, to the adapter
 * when one exists. A tip dialog appears when the model has fewer than one row. Other message codes
 * and payload types are ignored.
 */
package unnamed;

import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.plat.android.R;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.ApplyColumnDragableTable;

public class ApplyColumnTableHandler extends Handler {
	final ApplyColumnDragableTable table;

	public ApplyColumnTableHandler(ApplyColumnDragableTable table, Looper looper){
		super(looper);
		this.table = table;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				if (msg.obj instanceof AndroidColumnDragableTableModel) {
					table.model = (AndroidColumnDragableTableModel) msg.obj;
					// The adapter, headers and list state are updated only when an adapter exists;
					// the model is stored either way.
					if (table.getSimpleListAdapter() != null) {
						table.getSimpleListAdapter().setDataModel(table.model);
						table.setHeaderValues(table.model.getTableHeads(), table.model.getIds());
						table.setListState();
					}
					// The empty-table tip uses the weituo_error_title and weituo_table_empty
					// strings and is shown even without an adapter.
					if (table.model.getRows() < 1) {
						table.showTipsDialog(table.getContext().getString(R.string.weituo_error_title),
								table.getContext().getString(R.string.weituo_table_empty));
					}
				}
				break;
			default:
				break;
		}
	}
}
