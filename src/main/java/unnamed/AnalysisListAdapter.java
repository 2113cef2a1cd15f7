/*
 * Binds a list of SegmentItem rows to the analysis list view, inflating ztfx_list_item rows and
 * reusing them through a holder kept in the view tag. Items are swapped in with setItems and read
 * back by position. Each row shows name, price and change text, colours price and change from the
 * item's colour values, and takes a highlighted or normal themed background.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.util.HexinUtils;

import java.util.List;

/**
 * 
 * 数据适配器
 * 
 *
 */
public class AnalysisListAdapter extends BaseAdapter {
    /**
     * 环境
     */
    private Context context;
    
    /**
     * 项目集合
     */
    private List<SegmentItem> items;
    
    public AnalysisListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<SegmentItem> items) {
        this.items = items;
    }

    /**
     * 获取数据项集合
     * @return 集合
     */
    public List<SegmentItem> getItems() {
        return items;
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null rather than throwing. Callers must pass a non-negative
        // position.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // The row is inflated without a parent, so the root layout params of ztfx_list_item are
        // not applied. The holder is tagged on the view so recycled rows skip the findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ztfx_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            holder.changeView = (TextView) convertView.findViewById(R.id.per);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SegmentItem item = (SegmentItem) getItem(position);

        // A null item leaves a recycled row showing whatever it displayed before.
        if (item != null && holder != null) {
            holder.nameView.setText(item.getName());
            holder.nameView.setTextColor(ThemeManager.getColor(context, R.color.ztfx_tinttitlefont_color));
            holder.priceView.setText(item.getPrice());
            holder.priceView.setTextColor(HexinUtils.getTransformedColor(item.getPriceColor(), context));
            holder.changeView.setText(item.getChange());
            holder.changeView.setTextColor(HexinUtils.getTransformedColor(item.getChangeColor(), context));
            // The background is set in both branches because rows are reused. Setting it only for
            // highlighted rows would leave recycled rows highlighted.
            if (item.isHighlighted()) {
                convertView.setBackgroundColor(ThemeManager.getColor(context, R.color.ztfx_lighterblack_bg));
            } else {
                convertView.setBackgroundColor(ThemeManager.getColor(context, R.color.ztfx_list_bg));
            }
        }
        
        return convertView;
    }

    /**
     * 
     * 记录数据项
     * 
     *
     */
    class ViewHolder {
        /**
         * 股票名称
         */
        private TextView nameView;

        /**
         * 股票价格
         */
        private TextView priceView;
        
        /**
         * 股票涨跌幅
         */
        private TextView changeView;
    }

}
