/*
 * Binds each table row to a cell view: a title from columns 2607 and 2606 and a two-column grid of
 * the row's values for OTCCJCX.columnIds, with no colors set.
 */
package unnamed;

import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.evtanix.android.weituo.otc.OTCCJCX;

import java.util.List;

public class OtcCjcxCellAdapter extends MTableAdapter {
    final OTCCJCX owner;

    public OtcCjcxCellAdapter(OTCCJCX owner, Context context, int resource) {
        super(context, resource);
        this.owner = owner;
    }

    @Override
    protected void setValue(ViewHolder holder, MTableAdapter.ItemStruct row, int position) {
        StringBuilder sb = new StringBuilder();
        // For example, a 2607 value of ABC and a 2606 value of 001 give the title ABC(001).
        sb.append(mTable.getData(position, 2607)).append("(").append(mTable.getData(position, 2606)).append(")");
        holder.setText(R.id.secid, sb);
        List<String> values = mTable.getHeadADataShow(position, OTCCJCX.columnIds);
        GridView grid = (GridView) holder.getView(R.id.grid);
        grid.setNumColumns(2);
        // A plain ArrayAdapter is used here, so the grid items keep the text color from the
        // layout.
        grid.setAdapter(new ArrayAdapter(owner.getContext(), R.layout.geguhexian_queryitem_grid, values));
    }
}
