/*
 * Binds one table row into a cell layout: sets a themed background, then for each column id fills
 * the view named result plus its index with that column's text and a theme-adjusted colour.
 */
package unnamed;

import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.adapter.MTableAdapter;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.otc.OTCYqsxyTable;
import com.evtanix.util.HexinUtils;

/**
 * OTCYqsxyTable 的表格单元格适配器。
 */
public class OtcYqsxyCellAdapter extends MTableAdapter {

	final OTCYqsxyTable table;

	public OtcYqsxyCellAdapter(OTCYqsxyTable owner, Context context, int resourceId) {
		super(context, resourceId);
		table = owner;
	}

	@Override
	protected void setValue(ViewHolder holder, MTableAdapter.ItemStruct rowInfo, int pos) {
		View mainView = holder.getConvertView();
		int backgroundResId = 2130839696;
		mainView.setBackgroundResource(ThemeManager.getDrawableRes(table.getContext(), backgroundResId));
		StringBuilder sb = new StringBuilder();
		// The loop runs over the owner's column id list, so the layout needs one matching view per
		// entry: with three ids it looks up result0, result1 and result2.
		for (int i = 0; i < OTCYqsxyTable.columnIds.length; i++) {
			// 按 "result" + 列序号 查找单元格视图
			int viewId = table.getContext().getResources().getIdentifier(
					"result" + i, "id", table.getContext().getPackageName());
			TextView tv = (TextView) holder.getView(viewId);
			// One builder is reused across columns; clearing it first keeps the previous column's
			// text out of this cell's value.
			sb.setLength(0);
			sb.append(mTable.getData(pos, OTCYqsxyTable.columnIds[i]));
			tv.setText(sb);
			tv.setTextColor(HexinUtils.getTransformedColor(mTable.getColor(pos, OTCYqsxyTable.columnIds[i]), table.getContext()));
		}
	}
}
