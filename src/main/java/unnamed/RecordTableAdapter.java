/*
 * Adapter for the trade record table. On each bind, setValue fills the row's views from mTable by
 * position, so a holder can be rebound to any row. The three colors are fixed when the adapter is
 * built and applied on every bind, and the nested grid gets a new ArrayAdapter each time.
 */
package unnamed;

import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evtanix.android.weituo.otc.OTCJYJL;

import java.util.List;

/**
 * Binds one record row of OTCJYJL: a title of 2607 followed by 2606 in parentheses, a divider in
 * the border color and a two-column grid of every other column as "head:value". Title and cells
 * use the text color; a pressed row shows the focus color.
 */
public class RecordTableAdapter extends MTableAdapter {
    final OTCJYJL owner;
    final int borderColor;
    final int focusColor;
    final int textColor;

    public RecordTableAdapter(OTCJYJL owner, Context context, int resource, int borderColor, int focusColor, int textColor) {
        super(context, resource);
        this.owner = owner;
        this.borderColor = borderColor;
        this.focusColor = focusColor;
        this.textColor = textColor;
    }

    @Override
    protected void setValue(ViewHolder holder, MTableAdapter.ItemStruct row, int position) {
        StringBuilder sb = new StringBuilder();
        // If column 2607 holds "ABC" and 2606 holds "123", the title reads "ABC(123)".
        sb.append(mTable.getData(position, 2607)).append("(").append(mTable.getData(position, 2606)).append(")");
        holder.setText(R.id.secid, sb);
        holder.setTextColor(R.id.secid, textColor);
        holder.setBackgroundColor(R.id.divider, borderColor);
        // A new StateListDrawable is built on every bind. Only the pressed state has a drawable,
        // so this background draws nothing when the row is not pressed.
        android.graphics.drawable.StateListDrawable background = new android.graphics.drawable.StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new android.graphics.drawable.ColorDrawable(focusColor));
        holder.getConvertView().setBackgroundDrawable(background);
        List<String> values = mTable.getHeadADataFilter(position, OTCJYJL.queryIds);
        GridView grid = (GridView) holder.getView(R.id.grid);
        grid.setNumColumns(2);
        // The inner adapter recolors each cell after ArrayAdapter inflates it, and the instanceof
        // check skips any cell whose root is not a TextView. Its position parameter hides the row
        // position, so here it indexes the cells of values.
        grid.setAdapter(new ArrayAdapter<String>(owner.getContext(), R.layout.geguhexian_queryitem_grid, values) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                View result = super.getView(position, view, parent);
                if (result instanceof TextView) {
                    ((TextView) result).setTextColor(textColor);
                }
                return result;
            }
        });
    }
}
