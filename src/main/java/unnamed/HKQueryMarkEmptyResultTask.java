/*
 * Runnable posted by HKQueryMarkUpdateTask. It shows a message dialog on the query mark view when
 * the table model it was given holds no data.
 */
package unnamed;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;

class HKQueryMarkEmptyResultTask
    implements Runnable
{
    final HKQueryMarkUpdateTask task;
    final ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model;

    HKQueryMarkEmptyResultTask(HKQueryMarkUpdateTask hkquerymarkupdatetask, ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel tablemodel)
    {
        task = hkquerymarkupdatetask;
        model = tablemodel;
    }

    @Override
    public void run()
    {
        // The model counts as empty when totalSize is -1 or 0, or rows is zero or less. For
        // example, totalSize 5 with rows 0 still shows the dialog.
        if (model.totalSize == -1 || model.totalSize == 0 || model.rows <= 0)
        {
            task.mark.showMsgDialog(0, "\u6CA1\u6709\u67E5\u8BE2\u5230\u7B26\u5408\u6761\u4EF6\u7684\u6570\u636E");
        }
    }
}
