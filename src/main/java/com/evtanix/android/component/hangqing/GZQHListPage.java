/*
 * Shows a three-group expandable quote table whose request settings come from parallel per-group
 * arrays, handed to the base table through getRequestDateModel, with group titles from
 * itemTitleTexts and column sorting turned off. Group expand and collapse, and child clicks of
 * type 1, are reported through HexinCBASUtil under a per-group prefix from
 * CbasConstants.gzqhGroupCbasIds; a group without a prefix reports nothing.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableExpandableListViewTable;

import unnamed.CbasConstants;
import com.evtanix.android.ui.listener.OnConponentCreateCbasId;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.struct.EQBasicStockInfo;

/**
 * 股指期货列表页面
 *
 */
public class GZQHListPage extends ColumnDragableExpandableListViewTable implements OnConponentCreateCbasId
{

    private int sortIndex = 1;
    // ** 请求各数据页面所需的请求参数 **//
    private int[] sortOrders = new int[] { -1, -1, -1 };
    /**
     * Each of these arrays holds one entry per group, in the order of itemTitleTexts. The three
     * TABINFOS strings each ask for 9 rows starting at row 0 and differ only in classifyId.
     */
    private int[] sortFieldIds = new int[] { 2311, 2311, 2311 };
    private int[] dataModelIds = new int[] { 1206, 1206, 1206 };
    private int[] pageIds = new int[] { 0, 1, 2 };
    private String[] TABINFOS = new String[] { "classifyId=2\r\nrowcount=9\r\nstartrow=0", "classifyId=4\r\nrowcount=9\r\nstartrow=0",
            "classifyId=5\r\nrowcount=9\r\nstartrow=0" };

    private int[] defaultArray = new int[] { 55, 10, 34818, 34821, 33284, 24, 30, 25, 31, 49, 13, 4, 34338 };
    private String[] labelArray = new String[] { "", "最新", "涨幅", "涨跌", "期现差", "买价", "卖价", "买量", "卖量", "现手", "总手" };
    private String[] itemTitleTexts = {"沪深300","上证50","中证500"};

    public GZQHListPage(Context context)
    {
        super(context);
    }

    public GZQHListPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected BaseRequestDataCollect getRequestDateModel() {
        return new BaseRequestDataCollect(pageIds, sortOrders, dataModelIds, sortFieldIds, sortIndex, defaultArray, labelArray, TABINFOS);
    }

    @Override
    protected String[] getGroupTitleText() {
        return itemTitleTexts;
    }

    @Override
    protected boolean isExpandable() {
        return true;
    }

    @Override
    protected boolean isColumnSortable() {
        return false;
    }

    @Override
    public void onGroupExpandChanged(boolean expanded, int groupPosition) {
        super.onGroupExpandChanged(expanded, groupPosition);
        String prefix = getCbasPrefix(groupPosition);
        if (prefix != null) {
            HexinCBASUtil.sendStandardFunctionCbasByClick(prefix + "." + (expanded ? "open" : "close"), true);
        }
    }

    @Override
    protected void onChildItemClick(EQBasicStockInfo _stuffCtrlStruct, int groupPosition, int column, int clickType, int jumpPageId) {
        super.onChildItemClick(_stuffCtrlStruct, groupPosition, column, clickType, jumpPageId);
        if (clickType == 1) {
            String prefix = getCbasPrefix(groupPosition);
            if (prefix != null) {
                // Columns are reported 1-based: a click in column 0 sends prefix + ".1", together
                // with the target page id and the row's mStockCode.
                HexinCBASUtil.sendStandardJumpPageCbas(prefix + "." + (column + 1), jumpPageId, null, true, _stuffCtrlStruct.mStockCode);
            }
        }
    }

    private String getCbasPrefix(int groupPosition) {
        // Returns null for any position outside gzqhGroupCbasIds, which both callers take as no
        // statistics to send.
        return (groupPosition < 0 || groupPosition >= CbasConstants.gzqhGroupCbasIds.length) ? null : CbasConstants.gzqhGroupCbasIds[groupPosition];
    }

    @Override
    public String onComponentCreateCbasId(String str) {
        // The argument is ignored; the id is always built from itemNames[1].
        return "list_" + CbasConstants.itemNames[1];
    }

}
