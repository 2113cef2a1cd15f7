package unnamed;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.plat.android.R;

public class ShowToastTask implements Runnable
{
    final ColumnDragableTableWeiTuo table;

    public ShowToastTask(ColumnDragableTableWeiTuo table)
    {
        this.table = table;
    }

    @Override
    public void run()
    {
        // The toast text comes from the table's own resources and is shown with the table's
        // context.
        AppToast.makeToast(table.getContext(), table.getResources().getString(R.string.string_no_more_data), 4000, 1).show();
    }
}
