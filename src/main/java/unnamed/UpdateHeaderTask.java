/*
 * Runnable that rebuilds the HxLccc table header from a ColumnDragableTableWeiTuo model. It gives
 * the header the model, the model's tableHeads and the component's column ids, then sets it as the
 * list view's header. Last, it refreshes the adapter.
 */
package unnamed;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.huaxin.HxLccc;

/** 更新表头并刷新 simpleListAdapter */
public class UpdateHeaderTask implements Runnable
{
    final HxLccc component;
    final ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model;
    
    public UpdateHeaderTask(HxLccc component, ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model)
    {
        this.component = component;
        this.model = model;
    }
    
    @Override
    public void run()
    {
        this.component.header.setModel(this.model);
        this.component.header.setValues(this.model.tableHeads, HxLccc.getColumnIds(this.component));
        this.component.listview.setListHeader(this.component.header);
        // When simpleListAdapter is null, only the header is updated and no refresh is sent.
        if(this.component.simpleListAdapter != null)
        {
            this.component.simpleListAdapter.notifyDataSetChanged();
        }
    }

}
