/*
 * Binds each table row to a product cell. The cell gets a background resource, a title from
 * columns 2607 and 2606 and a types field from column 1012, both in accentColor. It also gets a
 * status text from column 2002 on a themed background. Last comes a grid of the row's values for
 * the owner's column IDs, colored by CpbGridAdapter with textColor and sized by the qsid config.
 */
package unnamed;

import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import com.evtanix.app.AppEntryHolder;
import android.content.Context;
import com.evtanix.middleware.session.HangqingConfigManager;
import android.widget.GridView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.otc.OTCCPLB;

import java.util.List;

public class OtcCpbCellAdapter extends MTableAdapter {
    final OTCCPLB owner;
    final int accentColor;
    final int backgroundResId;
    final int textColor;

    public OtcCpbCellAdapter(OTCCPLB owner, Context context, int resource, int backgroundResId, int accentColor, int textColor) {
        super(context, resource);
        this.owner = owner;
        this.backgroundResId = backgroundResId;
        this.accentColor = accentColor;
        this.textColor = textColor;
    }

    @Override
    protected void setValue(ViewHolder holder, MTableAdapter.ItemStruct row, int position) {
        holder.getConvertView().setBackgroundResource(backgroundResId);
        StringBuilder sb = new StringBuilder();
        // For example, a 2607 value of ABC and a 2606 value of 001 give the title ABC(001).
        sb.append(mTable.getData(position, 2607)).append("(").append(mTable.getData(position, 2606)).append(")");
        holder.setText(R.id.secid, sb);
        holder.setTextColor(R.id.secid, accentColor);
        holder.setText(R.id.types, mTable.getData(position, 1012));
        holder.setTextColor(R.id.types, accentColor);
        // Two views are addressed by raw resource IDs: the first shows the header of column 1012,
        // and both get textColor.
        holder.setText(2131564441, mTable.getHead(1012));
        holder.setTextColor(2131564441, textColor);
        holder.setTextColor(2131564440, textColor);
        TextView statusText = (TextView) holder.getView(R.id.status);
        statusText.setText(mTable.getData(position, 2002));
        // The status background is resolved through ThemeManager for the owner's context on each
        // bind.
        statusText.setBackgroundResource(ThemeManager.getDrawableRes(owner.getContext(), R.drawable.security_maintenance_row_title_bg));
        // Unlike the other cell adapters, the column IDs come from OTCCPLB.getColumnIds for this
        // owner, not from a static array.
        List<String> values = mTable.getHeadADataShow(position, OTCCPLB.getColumnIds(owner));
        GridView grid = (GridView) holder.getView(R.id.grid);
        // The qsid config is read on every bind. A qsid of "85" gets a single-column grid; every
        // other value, including a missing one, gets two columns.
        if ("85".equals(new HangqingConfigManager(owner.getContext()).getConfig("qsid"))) {
            grid.setNumColumns(1);
        } else {
            grid.setNumColumns(2);
        }
        grid.setAdapter(new CpbGridAdapter(this, owner.getContext(), R.layout.geguhexian_queryitem_grid, values));
    }
}
