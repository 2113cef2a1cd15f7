/*
 * Binds one menu item to a grid cell by setting its icon, label, theme colours and fixed cell
 * size. A click goes to the listener in mcl when one is set. Otherwise it builds a frame-jump
 * action for the item's frameId and runs it through MiddlewareProxy.
 */
package com.evtanix.android.weituo.component.newfirstpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.adapter.MListBaseAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.weituo.component.newfirstpage.data.MenuItemBase;
import com.evtanix.android.weituo.component.newfirstpage.inter.MenuClickListener;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.List;

public class GridGuideAdapter extends MListBaseAdapter<MenuItemBase> {
    /**
     * Field initializers run after the base constructor returns, so this reads mContext as the
     * base class left it. This one params instance is shared by every cell that had no layout
     * params of its own.
     */
    private AbsListView.LayoutParams mGridParams = new AbsListView.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.firstpage_node_gridview_item_width), mContext.getResources()
            .getDimensionPixelSize(R.dimen.firstpage_node_gridview_item_height));

    /**
     * Read at click time, not at bind time, so a listener set after binding still takes effect.
     */
    public MenuClickListener mcl;

    public GridGuideAdapter(Context context, int itemLayoutId,
            List<MenuItemBase> gridItems) {
        super(context, itemLayoutId, gridItems);
    }

    /**
     * The body is empty, so calling this does not trigger a refresh of the bound cells.
     */
    @Override
    public void notifyDataSetChanged() {
    }

    @Override
    protected void setValue(ViewHolder holder, final MenuItemBase item, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.bname);
        TextView textView = (TextView) holder.getView(R.id.name);
        imageView.setBackgroundResource(item.imageId);

        textView.setText(item.menuName);
        ThemeManager.setTextColor(textView, R.color.text_dark_color);
        ThemeManager.setBackgroundDrawableRes(holder.getConvertView(), R.drawable.fjjj_firstpage_row_item_background);

        // Copied into a final local so the anonymous click listener below can capture it.
        final int pageId = item.frameId;

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A listener fully replaces the default navigation, because of the early return.
                if (mcl != null) {
                    mcl.onMenuItemClick(item);
                    return;
                }

                EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
                        0, pageId);
                EQGotoParam gotoParam = new EQGotoParam(5,
                        pageId);
                gotoFrameAction.setGotoFrameId(pageId);
                gotoFrameAction.setParam(gotoParam);
                MiddlewareProxy.executorAction(gotoFrameAction);
            }
        });

        // A recycled cell keeps its params object and is only resized. A fresh cell with none gets
        // the shared mGridParams, so both end up with the same width and height.
        ViewGroup.LayoutParams params = holder.getConvertView().getLayoutParams();
        if (params == null) {
            holder.getConvertView().setLayoutParams(mGridParams);
        }
        else {
            params.height = mContext.getResources().getDimensionPixelSize(R.dimen.firstpage_node_gridview_item_height);
            params.width = mContext.getResources().getDimensionPixelSize(R.dimen.firstpage_node_gridview_item_width);
        }
    }
}
