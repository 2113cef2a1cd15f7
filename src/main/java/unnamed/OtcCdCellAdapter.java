/*
 * Binds each table row to a cell view: a title from columns 2607 and 2606 in labelColor, the
 * background color, and a two-column grid of the row's values for OTCCD.columnIds, whose items
 * CdGridAdapter colors with textColor.
 */
package unnamed;

import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.widget.GridView;

import com.evtanix.android.weituo.otc.OTCCD;

import java.util.List;

public class OtcCdCellAdapter extends MTableAdapter {
    final OTCCD owner;
    final int labelColor;
    final int backgroundColor;
    final int textColor;

    public OtcCdCellAdapter(OTCCD owner, Context context, int resource, int labelColor, int backgroundColor, int textColor) {
        super(context, resource);
        this.owner = owner;
        this.labelColor = labelColor;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    protected void setValue(ViewHolder holder, MTableAdapter.ItemStruct row, int position) {
        StringBuilder sb = new StringBuilder();
        // For example, a 2607 value of ABC and a 2606 value of 001 give the title ABC(001).
        sb.append(mTable.getData(position, 2607)).append("(").append(mTable.getData(position, 2606)).append(")");
        holder.setText(R.id.secid, sb);
        holder.setTextColor(R.id.secid, labelColor);
        holder.getConvertView().setBackgroundColor(backgroundColor);
        List<String> values = mTable.getHeadADataShow(position, OTCCD.columnIds);
        GridView grid = (GridView) holder.getView(R.id.grid);
        grid.setNumColumns(2);
        // A new grid adapter is built for each bind, so the grid always shows the values of the
        // current position.
        grid.setAdapter(new CdGridAdapter(this, owner.getContext(), R.layout.geguhexian_queryitem_grid, values));
    }
}
