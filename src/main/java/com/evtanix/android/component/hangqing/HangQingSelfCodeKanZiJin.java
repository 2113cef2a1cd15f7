/*
 * Shows the watch-list stocks as a column-draggable table with a fixed set of column ids,
 * subscribing to its data through MiddlewareProxy and reporting row clicks. getBaseDataCollect
 * first refreshes pageId and pageType from the focused page, then makes sure a sort entry exists
 * under ctrlId in the sort-state store that ColumnDragableTable shares, and only then builds the
 * DataCollect. defaultRequest resets that entry to unsorted before subscribing. request() does
 * nothing while the user info is temporary.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import com.evtanix.android.ui.listener.OnConponentCreateCbasId;
import com.evtanix.android.component.SortItemDataState;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.android.ui.framework.AbstractUIManager;

/**
 * 自选股 看资金列表
 */
public class HangQingSelfCodeKanZiJin extends ColumnDragableTable implements NetWorkClinet, OnConponentCreateCbasId {
    // 看资金 列表ids
    protected static final int[] columnIds =
            {55, 34370, 10, 34313, 34391, 34388, 34389, 34390, 34392, 34371, 34372, 34376, 34377, 34311, 34312,
                    34304, 34305, 34306, 34307, 34393, 4 };

    /**
     * Newline-separated key=value request text that sorts by column 34370; ensureSortData uses it
     * as the fallback sort when no entry is stored.
     */
    private static String sortParam = "sortorder=0\nsortid=34370\nmarketId=9";

    // sortid为-1，不排序
    private static String defaultSortParam = "sortorder=0\nsortid=-1\nmarketId=9";

    /**
     * Key under which this table's sort state is stored in and read from ColumnDragableTable's
     * shared sort-state store.
     */
    private static int ctrlId = 4095;

    /**
     * HEADER TITLES
     */
    protected String[] columnNames = null;

    /**
     * Starts at 2357 and is overwritten by checkPageId with the focused page's id;
     * requestKanZiJinData subscribes only while the current page id equals it.
     */
    private int pageId = 2357;

    private int frameId = 1278;

    /**
     * checkPageId sets this to 1 for page 2357 and 3 for page 2358; any other page leaves the
     * previous value in place.
     */
    private int pageType = 1;

    public HangQingSelfCodeKanZiJin(Context context) {
        super(context);
    }

    public HangQingSelfCodeKanZiJin(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor loads the header titles and extra data ids, so a table built with
        // the Context-only constructor keeps columnNames null.
        columnNames = context.getResources().getStringArray(R.array.hangqinglist_selfcode_kanzijin_columname);
        // 34393 is also the last entry of columnIds; the resource array's ids are appended after
        // it, and an empty array adds nothing.
        dataIds.add(34393);
        int[] needReloadDatas = getResources().getIntArray(R.array.lastclosepricestockdata);
        if (needReloadDatas.length > 0) {
            for (int field : needReloadDatas) {
                dataIds.add(field);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void defaultRequest() {
        setListViewXRestore();
        requestKanZiJinData();
    }

    private void requestKanZiJinData() {

        if (MiddlewareProxy.getCurrentPageId() == pageId) {
            // Overwrites any stored sort with sortid -1, so the default request always starts
            // unsorted, even if a sort was chosen before.
            ColumnDragableTable.addFrameSortData(ctrlId, new SortItemDataState(0, -1, null, defaultSortParam, 9));

            String requestStr = getRequestText(false);
            MiddlewareProxy.subscribeRequest(pageId, frameId, getInstanceId(), requestStr, true, false, columnIds,
                    null, 1);
        }
    }

    @Override
    protected void onStockItemClick(EQBasicStockInfo info, int position) {
        // The click report is "sortName.order.row" with a 1-based row; for example, sort name X,
        // order 0 and position 4 give "X.desc.5", sent with page id 2205.
        String sortId = header.getSortByName();
        String sortType = header.getSortOrder() == 0 ? "desc" : "asc";
        HexinCBASUtil.sendStandardJumpPageCbas(sortId + "." + sortType + "." + (position + 1), 2205, null, true, info.mStockCode);
    }

    @Override
    public void request() {
        // While the user info is temporary the container hides this list behind a login tip, so no
        // request is sent.
        if (!MiddlewareProxy.isUserInfoTemp()) {
            super.request();
        }
    }

    @Override
    public DataCollect getBaseDataCollect() {
        // 设置是否需要滚动回顶部按钮
        setNeedHeaderrestoreButton(true);

        // The page id and type are refreshed before the DataCollect is built, so it carries the
        // page that currently has focus.
        checkPageId();
        ensureSortData();
        return new DataCollect(ctrlId, frameId, 2357, pageType, columnIds, columnNames, sortParam);
    }

    @Override
    public View getFooterView() {
        return null;
    }

    private void checkPageId() {
        AbstractUIManager mUiManager = MiddlewareProxy.getUiManager();
        // If there is no UI manager or no focused page, pageId and pageType keep their earlier
        // values.
        if (mUiManager != null && mUiManager.getCurFocusPage() != null) {
            pageId = mUiManager.getCurFocusPage().getId();
            if (pageId == 2357) {
                pageType = 1;
            } else if (pageId == 2358) {
                pageType = 3;
            }
        }
    }

    private void ensureSortData() {

        SortItemDataState ssd = ColumnDragableTable.getSortStateData(ctrlId);
        // A default is created only when nothing is stored, so a sort the user already picked
        // survives a rebuild.
        if (ssd == null) {
            ssd = new SortItemDataState(0, 34370, null, sortParam, 9);
            ColumnDragableTable.addFrameSortData(ctrlId, ssd);
        }
    }

    @Override
    public String getExtrRequestStr(boolean isSelf) {
        return null;
    }

    @Override
    public String onComponentCreateCbasId(String pageName) {
        return "list_kanzijin_zixuan";
    }

}
