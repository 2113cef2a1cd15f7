/*
 * Splits a flat item list into pages of up to eight items, laid out as four columns by two rows.
 * Each page becomes a GridView with its own GridGuideAdapter over a sublist, and every adapter
 * gets the same click listener.
 */
package com.evtanix.android.weituo.component.newfirstpage.adapter;

import android.view.Gravity;
import android.widget.GridView;

import com.evtanix.android.weituo.component.newfirstpage.data.MenuItemBase;
import com.evtanix.android.weituo.component.newfirstpage.inter.MenuClickListener;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewCreater {

    public static final int ITEM_GRID_COLUMNS = 4;

    public static final int ITEM_NUM_PER_PAGE = ITEM_GRID_COLUMNS * 2;

    public static List<GridView> getTopGridViews(ArrayList<MenuItemBase> itmsList,MenuClickListener mcl) {

        int itemSize = itmsList.size();

        // Ceiling division. For example, 10 items give 10/8 = 1 plus 1 for the remainder 2, so 2
        // pages; 16 items give exactly 2. An empty list gives 0 pages and an empty result.
        int pageSize = itemSize / ITEM_NUM_PER_PAGE
                + (itemSize % ITEM_NUM_PER_PAGE > 0 ? 1 : 0);
        int endPos = ITEM_NUM_PER_PAGE;

        List<GridView> rs = new ArrayList<GridView>(pageSize);
        for (int i = 0; i < pageSize; ++i) {

            GridView gv = new GridView(MiddlewareProxy.getHexin());
            
            gv.setNumColumns(ITEM_GRID_COLUMNS);

            // The start index is evaluated before ++i, and the end is then min((i+1)*8, size).
            // With 10 items, page 0 gets [0,8) and page 1 gets [8,10). The sublist is a view
            // backed by itmsList, so structural changes to itmsList afterwards invalidate it.
            List<MenuItemBase> data = itmsList.subList(i * ITEM_NUM_PER_PAGE, endPos = ((++i) * ITEM_NUM_PER_PAGE > itmsList.size()) ? itmsList.size()
                    : i * ITEM_NUM_PER_PAGE);
            GridGuideAdapter adapter = new GridGuideAdapter(
                    MiddlewareProxy.getHexin(),
                    R.layout.view_firstpage_grid_item, data);
            adapter.mcl = mcl;
            gv.setGravity(Gravity.CENTER);
            gv.setAdapter(adapter);
            rs.add(gv);
            // Undoes the ++i inside the subList call, so the loop header's ++i advances by exactly
            // one page.
            --i;// 恢复i的值
        }
        return rs;
    }

}
