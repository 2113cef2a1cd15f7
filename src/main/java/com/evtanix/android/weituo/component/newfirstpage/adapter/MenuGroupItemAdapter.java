/*
 * Fills one horizontal row with one inflated cell per non-null entry of a MenuItemBase array. Each
 * cell shows an optional name, description and icon. Clicks are forwarded to mcl only; with no
 * listener set, a click does nothing.
 */
package com.evtanix.android.weituo.component.newfirstpage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.adapter.MListBaseAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.weituo.component.newfirstpage.data.MenuItemBase;
import com.evtanix.android.weituo.component.newfirstpage.inter.MenuClickListener;
import com.evtanix.plat.android.R;

import java.util.List;

public class MenuGroupItemAdapter extends MListBaseAdapter<MenuItemBase[]> {

    /**
     * Zero width with weight 1 makes every cell in a row share the width equally. This one
     * instance is passed for every cell added by this adapter.
     */
    private LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0, mContext.getResources().getDimensionPixelSize(R.dimen.firstpage_list_item_height), 1.0f);
    public MenuClickListener mcl;

    public MenuGroupItemAdapter(Context context, int itemLayoutId, List<MenuItemBase[]> alldatas) {
        super(context, itemLayoutId, alldatas);
    }

    @Override
    protected void setValue(ViewHolder holder, MenuItemBase[] item, final int position) {
        // Null entries are skipped. The remaining cells then split the row between them, so a
        // two-slot row with one null shows a single full-width cell.
        for (int i = 0; i < item.length; i++) {
            if (item[i] != null) {
                View childView = getCellView(item[i]);
                // A final copy per iteration, so each listener captures its own item rather than
                // the loop variable.
                final MenuItemBase mib = item[i];
                childView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mcl != null) {
                            mcl.onMenuItemClick(mib);
                        }
                    }
                });
                ((LinearLayout) holder.getView()).addView(childView, ll);
            }

        }

    }

    /**
     * Inflates a cell with no parent; the row's LinearLayout params are applied when setValue adds
     * it.
     */
    private View getCellView(MenuItemBase item) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.menu_group_item_cell, null);
        // The tag is set only for a positive frameId; otherwise the view keeps whatever tag it
        // had.
        if (item.frameId > 0) {
            v.setTag(item.frameId);
        }

        TextView menuName = (TextView) v.findViewById(R.id.menu_name);

        if (!TextUtils.isEmpty(item.menuName)) {
            menuName.setText(item.menuName);
            ThemeManager.setTextDarkColorIn(menuName);
            menuName.setVisibility(View.VISIBLE);
        }
        else {
            menuName.setVisibility(View.GONE);
        }

        TextView description = (TextView) v.findViewById(R.id.menu_desc);
        if (!TextUtils.isEmpty(item.description)) {
            description.setText(item.description);
            ThemeManager.setTextColor(description, R.color.mgkh_text_gray);
            description.setVisibility(View.VISIBLE);
        }
        else {
            description.setVisibility(View.GONE);
        }

        ImageView iv = (ImageView) v.findViewById(R.id.menu_image);
        // A missing icon uses INVISIBLE rather than GONE, so the icon's space is kept and cells
        // without icons stay aligned with those that have one. Empty texts, by contrast, collapse.
        if (item.imageId > 0) {
            iv.setImageResource(item.imageId);
            iv.setVisibility(View.VISIBLE);
        }
        else {
            iv.setVisibility(View.INVISIBLE);
        }
        ThemeManager.setBackgroundDrawableRes(v, R.drawable.fjjj_firstpage_row_item_background);
        return v;

    }
}
