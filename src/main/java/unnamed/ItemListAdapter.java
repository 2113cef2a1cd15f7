/*
 * List adapter that shows TitleItem entries in rows inflated from vpn_list_item, each with a top
 * title and an optional bottom subtitle. setItems copies the given array into a new list and
 * notifies observers, and getView reuses convertView when one is passed.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter{
	
	private Context context;
	
	/**
	 * Starts empty, so getCount returns 0 until setItems is called.
	 */
	private ArrayList<TitleItem> items = new ArrayList<TitleItem>();
	
	public ItemListAdapter(Context context){
		this.context = context;
	}

	public void setItems(TitleItem[] items){
	
		// A null array is ignored, which keeps the previous items and skips the notification. An
		// empty array replaces them with an empty list.
		if(items != null){
		
			ArrayList<TitleItem> arrayList = new ArrayList<TitleItem>();
			for(int i = 0;i < items.length;i++){
				arrayList.add(items[i]);
			}
			// A fresh list is swapped in, so later writes to the caller's array do not change the
			// rows shown.
			this.items = arrayList;
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
						
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = null;
		if(convertView == null){
			// Inflating with a null root means the XML layout_ attributes of the row are not
			// applied against a parent.
			layout = (LinearLayout) inflater.inflate(R.layout.vpn_list_item, null);
			convertView = layout;
		}else{
			layout = (LinearLayout) convertView;
		}
		TitleItem item = (TitleItem) getItem(position);
				
		TextView topTitle = (TextView) layout.findViewById(R.id.item_top_title);
		TextView bottomTitle = (TextView) layout.findViewById(R.id.item_bottom_title);
		
		if (topTitle != null) {
			topTitle.setText(item.getTitle());
		}
		if (bottomTitle != null) {
			String title = item.getSubtitle();
			// A null or empty subtitle hides the bottom line with GONE so it takes no space; for
			// example, subtitle "" gives a one-line row.
			if(title != null && title.length() > 0){
				bottomTitle.setVisibility(View.VISIBLE);
				bottomTitle.setText(title);
			}else{
				bottomTitle.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
