/*
 * List adapter that shows each position as a title plus a subtitle, taken from two parallel string
 * arrays. The titles array alone decides the row count. Rows reuse inflated views through a holder
 * kept in each view's tag.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class TwoLineTextAdapter extends BaseAdapter {
	private String[] titles;
	private String[] subtitles;
	private LayoutInflater inflater;

	public TwoLineTextAdapter(String[] titles, String[] subtitles, Context context) {
		this.titles = titles;
		this.subtitles = subtitles;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null titles array gives an empty list rather than a crash.
		if (titles != null)
			return titles.length;
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are not modeled here; every position returns null and 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemHolder;
		// A recycled view already carries its holder in the tag, so findViewById runs only when a
		// view is first inflated.
		if (convertView == null) {
			itemHolder = new ItemViewHolder();
			convertView = inflater.inflate(R.layout.gerenxinxi_simple_textview, null);
			itemHolder.titleView = (TextView) convertView.findViewById(R.id.title);
			itemHolder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemViewHolder) convertView.getTag();
		}

		// A null or shorter subtitles array throws here and is swallowed. The title is already
		// set, and the subtitle is cleared.
		try {
			itemHolder.titleView.setText(titles[position]);
			itemHolder.subtitleView.setText(subtitles[position]);
		} catch (Exception e) {
			itemHolder.subtitleView.setText("");
		}

		return convertView;
	}

	class ItemViewHolder {
		private TextView titleView;
		private TextView subtitleView;
	}
}
