/*
 * Runs one query screen in several modes, picked by a runtime id, with an optional paged fetch of
 * result rows. parseRuntimeParam maps the id to PAGE_ID and sets at most one mode flag, and
 * getTitleStruct and the paging code read those flags, so it has to run before them.
 * onFinishInflate reads function switches that limit the query date range, preset the query time
 * and turn on paging. requestMoreDataIfNeeded asks for a new row window once scrolling leaves the
 * loaded one, and appendRequestParams adds the first-page window to the initial request in the
 * paged history-deal mode.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.param.ParamEnum;

import com.evtanix.android.ui.TitleBarStruct;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import com.evtanix.app.event.param.EQParam;

public class WeiTuoPHAndZQ extends WeiTuoQueryComponentBaseDate {

    public WeiTuoPHAndZQ(Context context) {
        super(context);
    }
    public WeiTuoPHAndZQ(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static final int FRAME_ID_C = 2685;

    private boolean isMode3006 = false;// 模式：是否是中签查询

    private boolean isMode3008 = false;// 模式：是否是查询历史成交

    private boolean isMode3074 = false;

    private boolean isClosedCreditQuery = false;

    private boolean isMode3009 = false;// 模式：是否是新股配号查询
    private boolean isMode3007 = false;// 模式：是否是配号中签查询
    protected boolean supportsJgdPageSearch = false;//支持交割单分页查询
    /**
     * <b>描述:</b><br>分页查询使用
     * <li> 起始行数，查询时候给服务器的值，默认0
     */
    public static final String FIRSTPAGE_START_ROW = "0";

    /**
     * <b>描述:</b><br>分页查询使用
     * <li>最大请求行数，默认20
     */
    public static final String MAX_ROW_COUNT = "20";

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Assigned after super.onFinishInflate() so it replaces any value set there, and every
        // request this component sends uses this frame id.
        FRAME_ID = FRAME_ID_C;
        // A switch value of 10000 turns on the range limit; any other value leaves the base
        // defaults in place.
        if(MiddlewareProxy.getFunctionManager().getFunctionValue("history_query_is_limit",0)==
                10000){
            limitQueryRange=true;
            try {
                maxQueryDays=Integer.parseInt(getResources().getString(2131166671));
            } catch (Exception e) {
                // Used when the resource string is missing or is not a number.
                maxQueryDays=30;
            }
        }
        if(MiddlewareProxy.getFunctionManager().getFunctionValue("phzq_is_date_editable",0)==
                10000){
            timeSetView.setQueryTime(Integer.parseInt(getResources().getString(2131169235)));
        }
        if(MiddlewareProxy.getFunctionManager().getFunctionValue("is_support_jgd_page_search", 0) == 10000){
            supportsJgdPageSearch = true;
        }
    }
    @Override
    public String getNoDataTipStr() {
         return getContext()
                .getResources().getString(2131167550);
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        // Only value type 5 is handled. The value may be a menu item or an Integer, and for
        // anything else id stays -1, so the current mode and page are kept.
        if (data != null && data.getValueType() == 5) {
            int id = -1;
            if(data.getValue() instanceof MenuListViewWeituo.MenuItemData){
                MenuListViewWeituo.MenuItemData data1 = (MenuListViewWeituo.MenuItemData) data.getValue();
                id = data1.type;
            }
            if(data.getValue() instanceof Integer){
                id = (Integer) data.getValue();
            }      
            if(id != -1){
                // All flags are cleared first so that at most one is true after the branch below.
                isMode3006 = isMode3008 = isMode3009 = isMode3007 = isMode3074 = isClosedCreditQuery = false;
                if (id == 3006) {
                    PAGE_ID = 20505;// 中签查询
                    isMode3006 = true;
                } else if (id == 3008) {
                    PAGE_ID = 20119;// 查询历史成交
                    isMode3008 = true;
                } else if (id == 3009) {
                    PAGE_ID = 20756;// 新股配号查询
                    isMode3009 = true;
                } else if (id == 3328) {
                    PAGE_ID = 20033;
                    isClosedCreditQuery = true;
                } else if(id == 3074){
                    PAGE_ID = 20524;
                    isMode3074 = true;
                } else if (id == 3007){
                    PAGE_ID = 20483; //配号中签查询
                    isMode3007 = true;
                } else {
                    PAGE_ID = 20504;// 查询持仓
                    isMode3009 = false;
                    isMode3006 = false;
                    isMode3007 = false;
                }
            }
            // This check also runs when id was -1, so it tests the flags kept from an earlier
            // call.
            if ("75".equals(MiddlewareProxy.getLastLoginAccountQsId()) && (isMode3007 || isMode3009)) {
                timeSetView.setQueryTime(1);// 默认时间
            }

        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct ps = new TitleBarStruct();
        // The first true flag in this chain picks the title, and with no flag set the last
        // resource is used.
        ps.setTitle(isMode3006 ? getResources().getString(
                                2131168990) : isMode3008 
                                ?getContext().getResources().getString(2131168898)
                                : isMode3074 ?
                                getContext().getResources().getString(2131168817)
                                : isClosedCreditQuery ? "信用合约已平仓查询" 
                                : isMode3007 ? getResources().getString(2131168168)
                                : isMode3009 ? getResources().getString(
                                2131168137) : getResources().getString(
                                2131168942));
        return ps;
    }

    @Override
    public void requestMoreDataIfNeeded() {
        // There is nothing to measure until both the list view and the model exist.
        if (getListView() == null || getModel() == null) {
            return;
        }
        int firstVisibleRow = getListView().getFirstVisiblePosition();
        int lastVisibleRow = getListView().getLastVisiblePosition();
        int startRow = getModel().getScrollPos();
        int rowCount = getModel().getRows();

        // 超出当前范围再请求
        if (firstVisibleRow < startRow || (lastVisibleRow >= startRow + rowCount && rowCount > 0 && lastVisibleRow < getModel().getTotalSize())) {
            // A margin of 12 rows above and 24 rows in total around the visible span, with at
            // least 20 rows. In the example this gives start 3 and count max(7+24, 20) = 31.
            int newStartRow = Math.max(firstVisibleRow - 12, 0);
            int newRowCount = Math.max(lastVisibleRow - firstVisibleRow + 24, 20);
            RequestParam param = RequestParamFactory.create(
                    new int[] { 36694, 36695 },
                    new String[] { String.valueOf(newStartRow), String.valueOf(newRowCount) }
            );
            // 交割单分页查询时同时带上起止日期
            if(isMode3008 && supportsJgdPageSearch){
                // The request is rebuilt on the control id with the same begin and end dates, so
                // each page comes from the same date range as the first.
                param = RequestParamFactory.create(ParamEnum.Reqctrl,this.ctrlId);
                param.putCtrl(36633, timeSetView.getBeginTime());
                param.putCtrl(36634, timeSetView.getEndTime());
                param.putCtrl(36694,String.valueOf(newStartRow));
                param.putCtrl(36695, String.valueOf(newRowCount));
            }
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), param.build());
        }
    }
    @Override
    public void appendRequestParams(RequestParam param) {
        // The first page starts at row 0 with 20 rows. Later pages come from requestMoreDataIfNeeded.
        if (isMode3008 && supportsJgdPageSearch) {
            // Other modes send no paging fields, so their first request has no row window.
            param.putCtrl(36694,String.valueOf(FIRSTPAGE_START_ROW));
            param.putCtrl(36695,String.valueOf(MAX_ROW_COUNT));
        }
    }   
}
