/*
 * Renders one menu group per row: a themed header with an optional title and image, then a nested
 * FirstPageListView. That list is driven by a MenuGroupItemAdapter over the group's rows of items.
 * The click listener held here is handed down to each nested adapter.
 */
package com.evtanix.android.weituo.component.newfirstpage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.adapter.MListBaseAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.weituo.component.newfirstpage.data.MenuGroup;
import com.evtanix.android.weituo.component.newfirstpage.inter.MenuClickListener;
import com.evtanix.android.weituo.component.newfirstpage.view.FirstPageListView;
import com.evtanix.plat.android.R;

import java.util.List;

public class MenuListAdapter extends MListBaseAdapter<MenuGroup> {

    public MenuClickListener mcl;

    public MenuListAdapter(Context context, int itemLayoutId, List<MenuGroup> data) {
        super(context, itemLayoutId, data);
    }

    @Override
    protected void setValue(ViewHolder holder, MenuGroup item, int position) {
        String title = item.menuName;
        TextView groupName = (TextView) holder.getView(R.id.group_name);
        // An empty title hides the header text, the divider and the whole title layout. A
        // non-empty title only makes the text visible and leaves the other two views as they are.
        if (!TextUtils.isEmpty(title)) {

            groupName.setText(title);
            ThemeManager.setTextColor(groupName, R.color.mgkh_text_gray);
            groupName.setVisibility(View.VISIBLE);

        }
        else {
            groupName.setVisibility(View.GONE);
            holder.getView(R.id.divide_line).setVisibility(View.GONE);
            holder.getView(R.id.group_name_layout).setVisibility(View.GONE);
        }

        ImageView fenge = ((ImageView)holder.getView(R.id.group_image));
        // Zero means no group image, matching the value MenuDataCreater assigns when the key is
        // empty.
        if(item.imageId!=0){
            fenge.setImageResource(item.imageId);
            fenge.setVisibility(View.VISIBLE);
        }else{
            fenge.setVisibility(View.GONE);
        }

        FirstPageListView listView = (FirstPageListView) holder.getView(R.id.item_list);
        // A fresh nested adapter is built on every bind. item.groupM stays null for a group that
        // had no item rows.
        MenuGroupItemAdapter adapter = new MenuGroupItemAdapter(mContext, R.layout.menu_group_item_layout, item.groupM);
        // Copied at bind time, so changing mcl later affects only rows bound afterwards.
        adapter.mcl = this.mcl;
        listView.setAdapter(adapter);

        //背景色
        ThemeManager.setBackgroundColor(holder.getConvertView(), R.color.firpage_menu_view_layout_bg);
        //分割线
        ThemeManager.setBackgroundColor(holder.getView(R.id.divide_line),R.color.list_divide_color);
        
    }


}
