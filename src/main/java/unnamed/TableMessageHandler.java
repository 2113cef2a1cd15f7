/*
 * Applies table updates on the thread of the given Looper. Message 1 installs a new data model and
 * refreshes the table. Messages 2, 3 and 5 forward typed payloads to the table's alert, tips and
 * status handlers, and message 4 shows a fixed toast. Payloads of the wrong type are dropped
 * silently, as are unknown codes.
 */
package unnamed;

import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;

public class TableMessageHandler extends Handler {
    final WeiTuoColumnDragableTable table;

    public TableMessageHandler(WeiTuoColumnDragableTable tableView,
                               Looper loper) {
        super(loper);
        this.table = tableView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.obj instanceof AndroidColumnDragableTableModel) {
                    // Stored before the adapter check, so table.model is updated even when no
                    // adapter is attached.
                    table.model = ((AndroidColumnDragableTableModel) msg.obj);
                    if (table.getSimpleListAdapter() != null) {
                        table.getSimpleListAdapter().setDataModel(table.model);
                        // Headers, filter index and extra ids all come from the new model, after
                        // the adapter already holds it.
                        table.setHeaderValues(table.model.getTableHeads(),
                                table.model.getFilterIndex(),
                                table.model.getExtraIds()); // 设置表格头
                        table.setListState();
                    }
                    // Zero rows show the no-data tip and one or more hide it; this and reset run
                    // with or without an adapter.
                    if (table.model.getRows() < 1) {
                        table.setNoDataTip(true, table.getNoDataTipStr());
                    } else {
                        table.setNoDataTip(false, table.getNoDataTipStr());
                    }
                    table.reset();
                }
                break;
            case 2:
                if (msg.obj instanceof StuffCtrlStruct) {
                    table.handleAlertMessage((StuffCtrlStruct) msg.obj);
                }
                break;
            case 3:
                if (msg.obj instanceof StuffTextStruct) {
                    table.handleTipsMessage((StuffTextStruct) msg.obj);
                }
                break;
            case 4:
                // Needs no obj, since the toast text is a fixed string resource.
                ToastWindow.makeToast(
                        table.getContext(),
                        table.getContext().getResources()
                                .getString(2131167191),
                        2000, Toast.LENGTH_LONG).showAndScheduleHide();
                break;
            case 5:
                if (msg.obj instanceof StuffResourceStruct) {
                    table.handleStatusUpdate((StuffResourceStruct) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
