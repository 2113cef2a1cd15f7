/*
 * Sortable, column-draggable quotation table for market 29, sorted by default on field 34818 in
 * order 0. getBaseDataCollect resolves the focused frame and page type, seeds a default sort state
 * if none is stored, and returns them with the column ids and headers. On foreground it shows a
 * one-time drag tip shared with the other table.
 */
package com.evtanix.android.component.wjs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.SortItemDataState;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class HangQingMarketTableWJS extends ColumnDragableTable {

    /**
     * Column data ids, passed to DataCollect together with table_Heads.
     */
    private int[] IDS = { 55, 10, 34818, 34387, 48, 13, 34311, 49, 34819, 19, 34307, 4 };
    private String[] table_Heads = null;
    /**
     * Also used as the request string of the seeded sort state, so the table's first load and the
     * default sort agree.
     */
    private static String DEFAULT_REQUEST_MESSAGE = "sortorder=0\nsortid=34818\nmarketId=29";
    private int mCtrlId = 4059;
    private int mPageId = 1282;
    private int mPageType;
    private int mFrameId;

    public HangQingMarketTableWJS(Context context) {
        super(context);
    }

    public HangQingMarketTableWJS(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Heads are loaded only by the two-argument constructor; the one-argument constructor
        // leaves them null.
        table_Heads = context.getResources().getStringArray(R.array.wjs_hangqing_table_names_all);
    }

    private void initSortData() {
        // A stored sort state for control 4059 wins; the market-29 default is added only when none
        // exists.
        SortItemDataState sortItemDataState = getSortStateData(mCtrlId);
        if (sortItemDataState == null) {
            sortItemDataState = new SortItemDataState(0, 34818, null, DEFAULT_REQUEST_MESSAGE, 29);
            addFrameSortData(mCtrlId, sortItemDataState);
        }
    }

    private void initPageId() {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        // Without a UI manager or focused page, the frame id and page type keep their earlier
        // values, 0 at first.
        if (uiManager != null && uiManager.getCurFocusPage() != null) {
            mFrameId = uiManager.getCurFocusPage().getId();
            // Frame 2504 gives page type 1; any other frame gives 3.
            if (mFrameId == 2504) {
                mPageType = 1;
            } else {
                mPageType = 3;
            }
        }

    }

    @Override
    public DataCollect getBaseDataCollect() {
        // The frame is resolved before the DataCollect is built, so it reflects the frame focused
        // at this call.
        initPageId();
        initSortData();
        return new DataCollect(mCtrlId, mPageId, mFrameId, mPageType, IDS, table_Heads, DEFAULT_REQUEST_MESSAGE);
    }

    @Override
    public String getExtrRequestStr(boolean isEntry) {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Same preference key as HangQingGuZhiTableWJS, so the tip appears once across both
        // tables.
        boolean isShowTip = SPHelper.getBooleanSPValue(getContext(), "_sp_wjs_drag_notice", "wjs_drag_notice_market", true);
        if(isShowTip){
            Toast.makeText(getContext(), R.string.wjs_drag_notice, Toast.LENGTH_LONG).show();
            SPHelper.saveBooleanSPValue(getContext(), "_sp_wjs_drag_notice", "wjs_drag_notice_market", false);
        }
    }
}
