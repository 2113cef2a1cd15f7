/*
 * A page that shows the holdings stock list on the global background with row clicks turned off,
 * and asks that list to refresh each time the page comes to the foreground.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class ChicangListCView extends BaseLinearLayout {
    private ListView listView;
    private WeiTuoChicangStockList stockList;

    public ChicangListCView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChicangListCView(Context context) {
        super(context);
    }

    @Override
    public void onPageFinishInflate() {
        super.onPageFinishInflate();
        initViews();
    }

    private void initViews() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        stockList = (WeiTuoChicangStockList) findViewById(R.id.weituo_chicang_stock_list);
        listView = (ListView) stockList.findViewById(R.id.position_list);
        if (listView != null) {
            // Clearing the item click listener makes the rows inert on this page.
            listView.setOnItemClickListener(null);
        }
        stockList.initTheme();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        if (stockList != null) {
            // Each foreground fetches the positions again.
            stockList.requestByRefresh();
        }
    }
}
