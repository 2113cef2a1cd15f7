/*
 * Backs a list with an ArrayList that callers change in place through getItems(). The adapter
 * holds that same list, so callers must call notifyDataSetChanged after changing it for the list
 * to redraw.
 */
package unnamed;

import com.evtanix.middleware.database.SearchLogStockInfo;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

import java.util.ArrayList;

/**
 * Lists SearchLogStockInfo rows as name, code and extra text. Callers fill the list returned by
 * getItems().
 */
public class SimpleTextListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Created in the constructor and never reassigned, so the reference returned by getItems stays
	 * current.
	 */
	private ArrayList<SearchLogStockInfo> items;
	
	public SimpleTextListAdapter(Context context) {
		this.context = context;
		items = new ArrayList<SearchLogStockInfo>();
	}
	
	public ArrayList<SearchLogStockInfo> getItems(){
		return items;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items != null && items.size() > position ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows carry no holder, so the three findViewById lookups run on every bind.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(
					2130904792, 
					parent,
					false);
		}
		TextView nameTextView = (TextView) convertView.findViewById(R.id.stockname);
		TextView codeTextView = (TextView) convertView.findViewById(R.id.stockcode);
		TextView prefixTextView = (TextView) convertView.findViewById(R.id.prefix);
		// The colour is looked up and applied to all three fields on every bind, both for new and
		// for recycled rows.
		int color = ThemeManager.getColor(context, 2131493845);
		nameTextView.setTextColor(color);
		codeTextView.setTextColor(color);
		prefixTextView.setTextColor(color);
		if(items != null && items.size() > position){
			SearchLogStockInfo item = items.get(position);
			nameTextView.setText(item.stockName);
			codeTextView.setText(item.stockCode);
			prefixTextView.setText(item.jianPin);
		}
		return convertView;
	}
	
	/**
	 * The position must be below getCount(), or ArrayList.get throws.
	 */
	public String getNameAt(int position){
		return items != null ? items.get(position).stockName : null;
	}
	
	public String getCodeAt(int position){
		return items != null ? items.get(position).stockCode : null;
	}
	
	/**
	 * Returns the marketName text, whereas SearchLogAdapter.getMarketAt returns the int marketId.
	 */
	public String getMarketAt(int position){
		return items != null ? items.get(position).marketName : null;
	}
}
