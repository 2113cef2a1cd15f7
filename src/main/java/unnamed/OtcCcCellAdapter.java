/*
 * Binds each table row to a cell view with colors fixed at construction. The cell gets a title
 * from columns 2607 and 2606, colored labels and background, and a two-column grid of the values
 * for OTCCC.columnIds. The grid adapter reads itemTextColor back from this adapter. When the
 * otc_sh_btn_show flag is 10000, the money label and cancel views are shown and the cancel view
 * gets a click listener for this position.
 */
package unnamed;

import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.evtanix.android.weituo.otc.OTCCC;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.List;

public class OtcCcCellAdapter extends MTableAdapter {
    final OTCCC owner;
    final int firstColor;
    final int itemTextColor;
    final int secondColor;
    final int backgroundColor;
    final int thirdColor;

    public OtcCcCellAdapter(OTCCC owner, Context context, int resource, int firstColor, int secondColor, int thirdColor, int backgroundColor, int itemTextColor) {
        super(context, resource);
        this.owner = owner;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.thirdColor = thirdColor;
        this.backgroundColor = backgroundColor;
        this.itemTextColor = itemTextColor;
    }

    @Override
    protected void setValue(ViewHolder holder, MTableAdapter.ItemStruct row, int position) {
        StringBuilder sb = new StringBuilder();
        // For example, a 2607 value of ABC and a 2606 value of 001 give the title ABC(001).
        sb.append(mTable.getData(position, 2607)).append("(").append(mTable.getData(position, 2606)).append(")");
        holder.setText(R.id.secid, sb);
        holder.setTextColor(R.id.secid, firstColor);
        holder.setTextColor(R.id.moneyCode, secondColor);
        holder.setTextColor(R.id.moneyLabel, secondColor);
        holder.setTextColor(R.id.status, thirdColor);
        holder.setTextColor(R.id.cancel, thirdColor);
        holder.getConvertView().setBackgroundColor(backgroundColor);
        // This branch only sets these views visible and attaches the listener; with the flag off,
        // their visibility is not set here.
        if (MiddlewareProxy.getFunctionManager().getIntValue("otc_sh_btn_show", 0) == 10000) {
            holder.getConvertView().findViewById(R.id.moneyLabel).setVisibility(View.VISIBLE);
            holder.getConvertView().findViewById(R.id.cancel).setVisibility(View.VISIBLE);
            holder.getConvertView().findViewById(R.id.cancel).setOnClickListener(new CcOrderClickListener(this, position));
        }
        // The values come from the table's getHeadADataShow for this row and OTCCC.columnIds.
        List<String> values = mTable.getHeadADataShow(position, OTCCC.columnIds);
        GridView grid = (GridView) holder.getView(R.id.grid);
        grid.setNumColumns(2);
        // A new grid adapter is built on every bind, and CcGridAdapter applies itemTextColor to
        // each grid item.
        grid.setAdapter(new CcGridAdapter(this, owner.getContext(), R.layout.geguhexian_queryitem_grid, values));
    }
}
