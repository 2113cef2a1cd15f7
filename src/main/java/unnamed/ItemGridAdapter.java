/*
 * Shows one page of a shared item list in a grid. Each position lookup maps a position on the page
 * to an index in the full list by adding pageIndex * pageSize. A pageSize of 0 turns paging off
 * and shows the whole list. Each row reuses its inflated view through a holder kept in the view's
 * tag.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.staticpage.zhongxin.entry.ItemBean;
import com.evtanix.android.theme.ThemeManager;

import java.util.List;

public class ItemGridAdapter extends BaseAdapter {
    private Context context;

    /**
     * 总的数据源
     */
    private List<ItemBean> items;
    /**
     * 每一页item的数目
     */
    private int pageSize;

    /**
     * 当前是第几页
     */
    private int pageIndex;


    static class ItemViewHolder{
        private ImageView icon;
        private TextView label;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public ItemGridAdapter(Context context, List<ItemBean> datas, int pageIndex, int pageSize) {
        this.context = context;
        this.items = datas;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }

        //如果每一页的item数目为0，那么每一页就显示全部数据
        if (pageSize == 0) {
            return items.size();
        } else {
            // Full pages show pageSize items and the last page shows the remainder. For example,
            // 10 items with size 4 give 4 and 4, then 10 - 8 = 2 on page 2.
            if (items.size() > ((pageIndex + 1) * pageSize)) {
                return pageSize;
            } else {
                //有多余的数据(不足一页的数据)，那么剩下的数据全部显示
                return items.size() - (pageIndex) * pageSize;
            }
        }
    }

    public ItemBean getItemAt(int i) {
        // For example, with pageIndex 2 and pageSize 4, position 1 reads items.get(9).
        int position = (pageSize == 0) ? i : (i + pageIndex * pageSize);
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are indices into the full list, so they stay unique across pages.
        return pageSize == 0 ? position : pageIndex * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.common_list_view_with_words_item, null);
            holder = new ItemViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item_image);
            holder.label = (TextView) convertView.findViewById(R.id.item_words);

            convertView.setTag(holder);
        } else {
            // A reused view already carries its holder, so no findViewById lookup is repeated.
            holder = (ItemViewHolder) convertView.getTag();
        }
        int pos = position;
        if (pageSize != 0) {
            pos += pageIndex * pageSize;
        }
        holder.label.setText(items.get(pos).getName());
        holder.label.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color));
        holder.icon.setImageResource(items.get(pos).getImageResId());
        return convertView;
    }
}
