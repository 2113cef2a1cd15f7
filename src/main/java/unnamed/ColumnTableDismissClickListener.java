/*
 * Click handler that dismisses the table's dialog. The dialog field must already be set when the
 * click arrives.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;

public class ColumnTableDismissClickListener implements android.view.View.OnClickListener {

    final ColumnDragableTable table;

    public ColumnTableDismissClickListener(ColumnDragableTable columndragabletable) {
        table = columndragabletable;
    }

    @Override
    public void onClick(View view) {
        table.dialog.dismiss();
    }
}
