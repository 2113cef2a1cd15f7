/*
 * Adapter for the function list: each row is the platform's one-line list item showing the item's
 * name in the theme's new_blue colour. YhzzItemClickListener reads the picked item back through
 * getItem.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Function list of the bank-transfer entry page: one row with the function's name per item.
 */
public class YhzzListAdapter extends BaseAdapter {
    private List<YhzzItem> items = new ArrayList<YhzzItem>();

    public void setItems(List<YhzzItem> items) {
        // A null list becomes an empty one, so getCount gives 0 instead of failing. The given list
        // is kept as is, not copied.
        this.items = items != null ? items : new ArrayList<YhzzItem>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public YhzzItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused and only a missing one is inflated. Text and colour are set on
        // every call, so a reused row never keeps its old name.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setText(items.get(position).getName());
        text.setTextColor(ThemeManager.getColor(parent.getContext(), R.color.new_blue));
        return view;
    }
}
