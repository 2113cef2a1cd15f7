/*
 * Handler for the table's list adapter. A message whose what is 1 carries a View in obj and an int
 * in arg1, and both are passed with the adapter to ColumnDragableTable.animateItem.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;

public class ColumnTableHandler extends Handler {

    final ColumnDragableTable.SimpleListAdapter holder;

    public ColumnTableHandler(ColumnDragableTable.SimpleListAdapter simplelistadapter) {
        holder = simplelistadapter;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // The cast expects the sender to have put a View in obj; any other object throws
                // ClassCastException.
                View view = (View) message.obj;
                ColumnDragableTable.animateItem(holder, message.arg1, view);
                break;
            default:
                break;
        }
    }
}
