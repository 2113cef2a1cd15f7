/*
 * List adapter that draws JfRecordAdapter.Item records into rows inflated from jf_record_list_item
 * and colours each title by its status. setItems swaps in the backing list, and getCount, getItem
 * and getView read from it. Each row's views are cached in a ViewHolder stored as the row's tag.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class JfRecordAdapter extends BaseAdapter {
	Context context;
	/**
	 * Starts empty. setItems may replace it with null, and getCount then reports zero rows.
	 */
	List<JfRecordAdapter.Item> items = new ArrayList<JfRecordAdapter.Item>();

	/**
	 * Plain row record: every text field defaults to "--", so unset values show a dash pair rather
	 * than blank text. status defaults to -1, which gets the default colour.
	 */
	public static class Item {
		public String title = "--";
		public int status = -1;// 1成功2失败
		public String subtitle = "--";
		public String amount = "--";
		public String time = "--";
		public String remark = "--";
	}

	public JfRecordAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Only replaces the list reference; it does not call notifyDataSetChanged.
	 */
	public void setItems(List<JfRecordAdapter.Item> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items == null ? -1 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
		// a row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jf_record_list_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.subtitle);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.price_amount);
			holder.amountView = (TextView) convertView.findViewById(R.id.amount);
			holder.remarkView = (TextView) convertView.findViewById(R.id.remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Example: status 1 gives jf_record_success, 2 gives jf_record_failure, and -1 or any
		// other value keeps jf_record.
		int color = context.getResources().getColor(R.color.jf_record);
		// 1成功2失败，其余使用默认颜色
		if (items.get(position).status == 1) {
			color = context.getResources().getColor(R.color.jf_record_success);
		} else if (items.get(position).status == 2) {
			color = context.getResources().getColor(R.color.jf_record_failure);
		}
		holder.titleView.setTextColor(color);
		holder.titleView.setText(items.get(position).title);
		holder.subtitleView.setText(items.get(position).subtitle);
		// The amount field goes into the price_amount view and the time field into the amount
		// view.
		holder.priceView.setText(items.get(position).amount);
		holder.amountView.setText(items.get(position).time);
		holder.remarkView.setText(items.get(position).remark);

		return convertView;
	}

	static class ViewHolder {
		TextView titleView;
		TextView subtitleView;
		TextView priceView;
		TextView amountView;
		TextView remarkView;
	}
}
