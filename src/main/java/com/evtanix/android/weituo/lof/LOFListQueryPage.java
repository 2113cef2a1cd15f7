/*
 * A list page on frame 3130 whose page ids depend on the menu id given to parseRuntimeParam. It
 * uses two request shapes. A today query uses queryFormat (start row and count) and goes to
 * queryPageId. A date-range query uses buildRequestParams (start, count and both dates) and goes
 * to queryPageIdAlt. isTimeRange records which shape was last used, so scroll paging repeats it.
 * parseRuntimeParam reads lswtSwitch, which is loaded in onFinishInflate, so it sees 0 unless
 * inflation ran first.
 */
package com.evtanix.android.weituo.lof;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.plat.android.HexinApplication;

import unnamed.DialogInterfaceDismissListener;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import com.evtanix.app.event.param.EQParam;
import unnamed.SortState;

public class LOFListQueryPage extends WeiTuoQueryComponentBaseDate {

    /**
     * Set true in queryByDate, when the default range is today on both ends, and by a today
     * query. A date query sets it false.
     */
    private Boolean isTimeRange = false;// 查询起止日期是否都为当日
    private int lswtSwitch;// 历史委托开关
    /**
     * Set only for menu 3627. Combined with lswtSwitch 10000, it makes a today-to-today query show
     * a toast instead of sending.
     */
    private boolean isFilterMode;
    private static String queryFormat = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
    StringBuffer dataBuffer = null;
    /**
     * pageStart and pageSize are shared by both request shapes. A date query sent from
     * requestByDate uses whatever getRequestText last left here, which is 0 and 20 at first.
     */
    private int pageStart = 0;
    private int pageSize = 20;
    private int queryPageId;// 当日查询的pageid
    private int queryPageIdAlt;// 按日期查询的pageid

    public LOFListQueryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LOFListQueryPage(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        queryByDate();
    }

    // 根据时间请求
    private void queryByDate() {
        // The picker is reset to today before both ends are checked, so isTimeRange starts true
        // after inflation.
        timeSetView.setQueryTime(0);// 初始化默认当日
        if (isToday(timeSetView.getBeginTime()) && isToday(timeSetView.getEndTime())) {
            isTimeRange = true;
        }
        lswtSwitch = MiddlewareProxy.getFunctionManager().getFunctionValue("lof_lswt_cxdr", 0);
    }

    @Override
    public void requestMoreDataIfNeeded() {
        if (model != null) {
            int lastPosition = listview.getLastVisiblePosition();
            int firstPosition = listview.getFirstVisiblePosition();
            if (firstPosition < model.scrollPos || lastPosition >= model.scrollPos + model.rows && model.rows > 0) {
                // Paging reuses the page id of the last query shape.
                if (isTimeRange) {
                    MiddlewareProxy.request(3130, queryPageId, getInstanceId(), getRequestText());
                }
                else {
                    MiddlewareProxy.request(3130, queryPageIdAlt, getInstanceId(), getRequestText());
                }
            }
        }
    }

    private String getRequestText() {
        if (model != null && model.rows > 0) {
            int lastPosition = listview.getLastVisiblePosition();
            int firstPosition = listview.getFirstVisiblePosition();
            // Starts 12 rows above the first visible row and holds at least 20 rows. Example: with
            // rows 30 to 40 visible, start is 18 and size is 34.
            pageStart = Math.max(firstPosition - 12, 0);
            // Computing pageSize uses max, so the window is never smaller than 20 rows.
            pageSize = Math.max(lastPosition - firstPosition + 24, 20);
        }
        HexinApplication application = (HexinApplication) this.getContext().getApplicationContext();
        SortState sortState = application.getSortState();
        // A saved sort index replaces the computed start row.
        if (sortState != null && sortState.index != -1) {
            pageStart = sortState.index;
        }
        return isTimeRange ? String.format(queryFormat, pageStart, pageSize) 
            : buildRequestParams(timeSetView.getBeginTime(), timeSetView.getEndTime());
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.lof_nodata);
    }

    @Override
    public void requestByDate(String beginTime, String endTime) {
        if (isToday(beginTime) && isToday(endTime)) {
            // Only the filter-mode menu with switch value 10000 blocks a today query.
            if (isFilterMode && lswtSwitch == 10000) {
                Toast.makeText(getContext(), getResources().getString(R.string.qlof_text_wtbcz), Toast.LENGTH_SHORT).show();
            }
            else {
                // A today query always restarts at row 0 with 20 rows and sets isTimeRange.
                isTimeRange = true;
                String postText = String.format(queryFormat, 0, 20);
                MiddlewareProxy.request(3130, queryPageId, getInstanceId(), postText);
            }
        }
        else {
            // Any range not ending today on both sides is a date query and switches paging to
            // queryPageIdAlt.
            isTimeRange = false;
            MiddlewareProxy.request(3130, queryPageIdAlt, getInstanceId(), buildRequestParams(beginTime, endTime));
        }
    }

    @Override
    public String buildRequestParams(String beginDate, String endDate) {
        // ctrlId comes from the base class and is passed to the factory with the Reqctrl kind.
        RequestParam param = RequestParamFactory.create(ParamEnum.Reqctrl, ctrlId);
        param.putCtrl(36694, String.valueOf(pageStart)); // 起始行
        param.putCtrl(36695, String.valueOf(pageSize)); // 返回多少行
        param.putCtrl(36633, beginDate);// 查询起始时间
        param.putCtrl(36634, endDate);// 查询结束时间
        return param.build();
    }

    @Override
    public void parseRuntimeParam(EQParam paramObj) {
        int menuId = 0;
        if (paramObj != null) {
            // The value may be a menu item, whose type is used, or a String parsed with
            // Integer.parseInt. A non-numeric string throws NumberFormatException. Any other value
            // leaves menuId 0.
            if (paramObj.getValue() instanceof MenuListViewWeituo.MenuItemData) {
                menuId = ((MenuListViewWeituo.MenuItemData) paramObj.getValue()).type;
            }
            if (paramObj.getValue() instanceof String) {
                menuId = Integer.parseInt(paramObj.getValue().toString());
            }
            // Menus 3626 and 3634 use pages 22225 and 22243; menus 3627 and 3635 use pages 22221
            // and 22232. Only 3626 and 3635 hide the date picker and the query button. An unknown
            // menu leaves both page ids at 0.
            if (menuId == 3626) {// 不显示时间控件、查询按钮
                queryPageId = 22225;
                queryPageIdAlt = 22243;
                timeSetView.setVisibility(View.GONE);
                queryButton.setVisibility(View.GONE);
            }
            else if (menuId == 3627) {
                queryPageId = 22221;
                queryPageIdAlt = 22232;
                isFilterMode = true;
                if (lswtSwitch == 10000) {// 默认显示7日
                    timeSetView.setQueryTime(7);
                }
            } else if (menuId == 3634) {
                queryPageId = 22225;
                queryPageIdAlt = 22243;
                timeSetView.setQueryTime(getResources().getInteger(R.integer.lof_query_date_entrust));
            } else if (menuId == 3635) {// 不显示时间控件、查询按钮
                queryPageId = 22221;
                queryPageIdAlt = 22232;
                timeSetView.setVisibility(View.GONE);
                queryButton.setVisibility(View.GONE);
            }
            // Assigned whenever a param arrives, including for unknown menus.
            FRAME_ID = 3130;
            PAGE_ID = queryPageId;
        }
    }
    public void showRetMsgDialog(String msg){
        // The dialog shows msg under the default title, and its button gets a dismiss listener
        // built with this page.
        AlertDialog diag = new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.dialog_message_default_title))
            .setMessage(msg).setPositiveButton("确定", new DialogInterfaceDismissListener(this)).create();
        diag.show();
    }
}
