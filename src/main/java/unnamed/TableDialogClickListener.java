/*
 * Click handler that closes the table's tips dialog, reached through a static accessor on
 * WeiTuoColumnDragableTable, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;

public class TableDialogClickListener implements View.OnClickListener {
    final WeiTuoColumnDragableTable table;

    public TableDialogClickListener(WeiTuoColumnDragableTable table) {
        this.table = table;
    }

    @Override
    public void onClick(View v) {
        WeiTuoColumnDragableTable.getTipsDialog(table).dismiss();
    }
}
