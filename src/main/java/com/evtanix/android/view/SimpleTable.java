/*
 * A ListView base that tracks its own scrolling and offers a two-item context menu, leaving data
 * work to overridable hooks. onCreateContextMenu adds the add and delete items, lets
 * finishCreateContextMenu trim them or cancel the menu, then routes each remaining item's click to
 * performMenuItemClick. That method resolves the row, asks getStockCode and getStockName, and
 * calls addSelfcode or deleteSelfcode. The base hooks return null or do nothing, so without
 * overrides a menu click has no effect.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 行情表格列表的基类。记录滚动状态（gesture），滚动停止时调用refreshTableItems请求可见行；
 * 长按一行时弹出加入/删除自选的菜单，子类在finishCreateContextMenu中去掉不适用的项。
 */
public class SimpleTable extends ListView implements AbsListView.OnScrollListener {

    /** 菜单项：加入自选 */
    public static final int MENU_ADD_SELFCODE = 6000;
    /** 菜单项：删除自选 */
    public static final int MENU_DELETE_SELFCODE = 6019;

    /** 当前滚动状态，AbsListView.OnScrollListener.SCROLL_STATE_* */
    protected int gesture = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /** 最近一次长按的行 */
    protected int longClickItemPosition = -1;

    /**
     * One listener shared by all items; returning true marks the click handled.
     */
    private final MenuItem.OnMenuItemClickListener mMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            performMenuItemClick(item);
            return true;
        }
    };

    public SimpleTable(Context context) {
        super(context);
        init();
    }

    public SimpleTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The table listens to itself, so setting another OnScrollListener later replaces this one
        // and gesture stops updating.
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Recorded before refreshTableItems runs, so the hook already sees the idle state.
        gesture = scrollState;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            refreshTableItems();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 滚动停止后刷新可见行，子类按需请求数据
     */
    protected void refreshTableItems() {
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        menu.add(0, MENU_ADD_SELFCODE, 0, "加入自选");
        menu.add(0, MENU_DELETE_SELFCODE, 0, "删除自选");
        // On false every item is cleared, including any added by the superclass.
        if (!finishCreateContextMenu(menu)) {
            menu.clear();
            return;
        }
        // Runs after the subclass hook, so only the items it kept, or added, get the click
        // listener.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setOnMenuItemClickListener(mMenuItemClickListener);
        }
    }

    /**
     * 子类设置菜单标题并去掉不适用的项，返回false时不显示菜单
     */
    protected boolean finishCreateContextMenu(ContextMenu menu) {
        return true;
    }

    /**
     * 菜单项被点击：对长按的行加入或删除自选
     */
    protected void performMenuItemClick(MenuItem item) {
        int position = longClickItemPosition;
        // When the menu came from an adapter view its position overrides longClickItemPosition;
        // otherwise the stored value, -1 until a subclass sets it, is used.
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        }
        String stockCode = getStockCode(position);
        // No code for the row means nothing is done, which is always so with the base
        // getStockCode.
        if (stockCode == null) {
            return;
        }
        switch (item.getItemId()) {
            case MENU_ADD_SELFCODE:
                // The name may be null; with the base getStockName it always is.
                addSelfcode(stockCode, getStockName(position));
                break;
            case MENU_DELETE_SELFCODE:
                deleteSelfcode(stockCode);
                break;
            default:
                break;
        }
    }

    protected String getStockCode(int position) {
        return null;
    }

    protected String getStockName(int position) {
        return null;
    }

    protected void addSelfcode(String stockCode, String stockName) {
    }

    protected void deleteSelfcode(String stockCode) {
    }
}
