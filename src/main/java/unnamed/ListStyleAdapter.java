/*
 * Fills each list row from the adapter's table. Each column in WeiTuoListViewStyleCC.dataId goes
 * into the TextView with the matching result id, and its text color comes from that table cell.
 */
package unnamed;

import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.adapter.MTableAdapter;
import android.content.Context;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.WeiTuoListViewStyleCC;
import com.evtanix.util.HexinUtils;

public class ListStyleAdapter extends MTableAdapter {
    final WeiTuoListViewStyleCC listViewStyle;

    public ListStyleAdapter(WeiTuoListViewStyleCC listViewStyle, Context context, int resource) {
        super(context, resource);
        this.listViewStyle = listViewStyle;
    }

    @Override
    protected void setValue(ViewHolder holder, ItemStruct row, int position) {
        holder.getConvertView().setBackgroundColor(ThemeManager.getColor(this.listViewStyle.getContext(), 2131493659));

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < WeiTuoListViewStyleCC.dataId.length; i++) {
            // Views are found by resource name, so the row layout needs ids result0 through
            // result(n-1) for n entries in dataId; with three ids that is result0, result1 and
            // result2.
            TextView tv = (TextView) holder.getView(
                    this.listViewStyle.getContext().getResources().getIdentifier("result" + i, "id", this.listViewStyle.getContext().getPackageName()));

            // One StringBuilder is cleared and refilled for each column.
            builder.setLength(0);
            builder.append(mTable.getData(position, WeiTuoListViewStyleCC.dataId[i]));
            tv.setText(builder);

            tv.setTextColor(HexinUtils.getTransformedColor(mTable.getColor(position, WeiTuoListViewStyleCC.dataId[i]), this.listViewStyle.getContext()));
        }
    }
}
