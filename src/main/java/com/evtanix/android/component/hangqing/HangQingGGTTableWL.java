/*
 * Configures a draggable stock table for two markets and supplies its column ids, headers and
 * request template as a DataCollect. Sort state is registered under the fixed control id 7000
 * through the static ColumnDragableTable.addFrameSortData. dataChanged switches the market id and
 * page type and re-registers the sort. getBaseDataCollect refreshes the page and frame ids from
 * the focused page before building the collect.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.SortItemDataState;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class HangQingGGTTableWL extends ColumnDragableTable
{

    /**
     * Fill order is sortorder, sortid, marketId. setSortData(34818, 0) with market 31 produces
     * "sortorder=0\nsortid=34818\nmarketId=31".
     */
    private static String DEFAULT_REQUEST_MESSAGE = "sortorder=%s\nsortid=%s\nmarketId=%s";

    private int mFrameId;

    private int mPageId;

    private int mPageType;

    private int[] IDS = new int[] { 55, 10,
            34818, 34821, 
            34338, 4 };
    /**
     * Headers are loaded only by the two-argument constructor; the one-argument constructor leaves
     * this null when it is passed to DataCollect.
     */
    private String[] table_Heads = null;

    private int sortOrder = -1;

    private int mCtrlId = 7000;
    
    private int mMarketId = 31;
    
    public HangQingGGTTableWL(Context context)
    {
        super(context);
    }

    public HangQingGGTTableWL(Context context, AttributeSet attr)
    {
        super(context, attr);
        table_Heads = context.getResources().getStringArray(R.array.select_stock_incommon_tablenames);
        dataIds.add(34338);
        
    }

    @Override
    public DataCollect getBaseDataCollect()
    {
        // The ids are set before DataCollect copies them, and the sort is reset to column
        // 34818 with type 0 every time.
        initPageId();
        setSortData(34818, 0);
        DataCollect basedc = new DataCollect(mCtrlId, mPageId, mFrameId, mPageType, IDS, table_Heads,
                DEFAULT_REQUEST_MESSAGE);
        return basedc;
    }

    @Override
    public String getExtrRequestStr(boolean sortDataChanged)
    {
        return null;
    }

    @Override
    public View getFooterView()
    {
        return null;
    }

    public void dataChanged(int ggttype)
    {
        if (sortOrder != ggttype) {
            if (ggttype == 0) {
                mMarketId = 31;
                mPageType = 7;
            }
            else if (ggttype == 1) {
                mMarketId = 41;
                mPageType = 11;
            }
            sortOrder = ggttype;
            setSortData(34818, 0);
        }
    }
    public int getCurrentSortId() {
        return sortOrder;
    }

    private void setSortData(int sortId, int sortType)
    {
        String ret = String.format(DEFAULT_REQUEST_MESSAGE, sortType, sortId, mMarketId);
        SortItemDataState mbd = new SortItemDataState(sortType, sortId, null, ret, mMarketId);
        ColumnDragableTable.addFrameSortData(mCtrlId, mbd);
    }

    private void initPageId()
    {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null && uiManager.getCurFocusPage() != null) {
            int fid = uiManager.getCurFocusPage().getId();
            mPageId = 1208;
            mFrameId = fid;
        }
    }
}
