/*
 * A list page on frame 3128, page 22226 that loads its rows in windows as the user scrolls. A
 * tapped row opens a follow-up frame, chosen from the string passed in through parseRuntimeParam,
 * with that row's code. requestMoreDataIfNeeded compares the visible positions with the loaded
 * window (scrollPos and rows) and requests a new window built by getRequestText1. A saved sort
 * index in the application state overrides the window's start row. Taps do nothing until both a
 * model and a passed-in string exist.
 */
package com.evtanix.android.weituo.lof;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.param.EQParam;
import unnamed.SortState;

public class LOFJJXX extends WeiTuoQueryComponentBase {

    public static final int FRAME_ID = 3128;
    public static final int PAGE_ID = 22226;
    public static final int UPDATE_TABLE_DATA = 1;
    public static final int HANDLER_LOGIN_FIRST = 2;
    private String pData = null;

    public LOFJJXX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LOFJJXX(Context context) {
        this(context, null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Assigned after super.onFinishInflate, so anything the base does during that call still
        // sees the earlier ids.
        frameId = FRAME_ID;
        pageId = PAGE_ID;
        FunctionManager instance = MiddlewareProxy.getFunctionManager();
        // The value 10000 turns scroll requests off. Any other value, or no FunctionManager,
        // keeps the base class setting.
        if (instance != null && instance.getFunctionValue("list_refreshdata_when_scroll", 0) == 10000) {
            scrollRequestEnabled = false;
        }
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.lof_nodata);
    }

    @Override
    public void parseRuntimeParam(EQParam paramObj) {
        if (paramObj != null && paramObj.getValueType() == 0) {
            Object obj = paramObj.getValue();
            if (obj != null) {
                pData = (String) obj;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (model == null || pData == null) {
            return;
        }
        // Only positions inside the loaded window are handled.
        if (position >= model.scrollPos && position < model.scrollPos + model.rows) {
            EQGotoFrameAction actionRequest = null;
            int scrollOffset = model.getScrollPos();
            // Converts a list position to a model row. With scrollPos 40, a tap at position 45
            // reads row 5.
            int truePos = scrollOffset > 0 ? position - scrollOffset : position;
            String pValue = model.getValueById(truePos, 2102);
            // "HB" is tested first, so a string holding both "HB" and "FC" opens frame 3624. A
            // string with none of the three markers does nothing.
            if (pData.contains("HB")) {
                actionRequest = new EQGotoFrameAction(1, 3624);
            }
            else if (pData.contains("FC")) {
                actionRequest = new EQGotoFrameAction(1, 3623);
            }
            else if (pData.contains("RG_SG")) {
                actionRequest = new EQGotoFrameAction(1, 3620);
            }
            if (actionRequest != null) {
                actionRequest.setParam(new EQGotoParam(0, pValue));
                MiddlewareProxy.executorAction(actionRequest);
            }
        }
    }

    @Override
    public void requestMoreDataIfNeeded() {
        if (model != null) {
            int lastPosition = listview.getLastVisiblePosition();
            int firstPosition = listview.getFirstVisiblePosition();
            // && binds tighter than ||. A new window is requested when the first visible row is
            // above the window, or when the last visible row is past its end and the window is
            // non-empty.
            if (firstPosition < model.scrollPos ||
                    lastPosition >= model.scrollPos + model.rows && model.rows > 0) {
                MiddlewareProxy.request(LOFJJXX.FRAME_ID, LOFJJXX.PAGE_ID, getInstanceId(), getRequestText1());
            }
        }
    }

    // 按可见区域或保存的位置生成分页请求
    private String getRequestText1() {
        int dataStart = 0;
        int dataSize = 20;
        if (model != null && model.rows > 0) {
            int lastPosition = listview.getLastVisiblePosition();
            int firstPosition = listview.getFirstVisiblePosition();
            // The start is two rows above the first visible row, and the size is capped at 20.
            // With rows 30 to 40 visible, start is 28 and size is min(34, 20) = 20. Before any
            // rows are loaded, the start is 0 and the size is 20.
            dataStart = Math.max(firstPosition - 2, 0);
            dataSize = Math.min(lastPosition - firstPosition + 24, 20);
        }
        HexinApplication application = (HexinApplication) this.getContext().getApplicationContext();
        SortState sortState = application.getSortState();
        if (sortState != null && sortState.index != -1) {
            dataStart = sortState.index;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ctrlcount=").append(2)
            .append("\nctrlid_0=").append(36694) // 起始行
            .append("\nctrlvalue_0=").append(dataStart)
            .append("\nctrlid_1=").append(36695) // 返回多少行
            .append("\nctrlvalue_1=").append(dataSize)
            .append("\n");
        return sb.toString();

    }
}
