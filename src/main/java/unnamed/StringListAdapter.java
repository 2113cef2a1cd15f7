/*
 * Feeds a fixed String array into a list, one inflated listview_item row per element, showing each
 * string in the row's text view.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class StringListAdapter extends BaseAdapter {

	private Context context;// 运行上下文

	private String[] items;

	public StringListAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		// The array is used as given, so a null array makes getCount throw NullPointerException.
		return items.length;
	}

	public Object getItem(int i) {
		return items[i];
	}

	public long getItemId(int i) {
		return (long) i;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Each row is inflated once and its TextView is cached in a ViewHolder stored as the view
		// tag. Recycled rows reuse that tag and only have their text replaced.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.textView = (TextView) convertView
					.findViewById(R.id.text);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(items[position]);

		return convertView;

	}

	static class ViewHolder {
		TextView textView;
	}

}
