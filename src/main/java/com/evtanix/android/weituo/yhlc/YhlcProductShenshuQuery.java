/*
 * Runs a date-ranged query list whose frameId and pageId come first from a layout attribute in
 * init and then from the runtime parameter, which also sets the title and the default query time.
 * Each MiddlewareProxy request here uses that pair, both from requestByDate and from
 * requestMoreDataIfNeeded when scrolling leaves the loaded rows. The title stays null until
 * parseRuntimeParam handles a known item, and that method also copies the ids into the base
 * FRAME_ID and PAGE_ID.
 */
package com.evtanix.android.weituo.yhlc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQParam;
import unnamed.SortState;

public class YhlcProductShenshuQuery extends WeiTuoQueryComponentBaseDate {

    private String title;

    private TitleBarStruct titleStruct;

    private int pageId = 20353;

    private int frameId = 3088;

    /**
     * init is not called here, so the ids keep their defaults of 3088 and 20353.
     */
    public YhlcProductShenshuQuery(Context context) {
        super(context);
    }

    public YhlcProductShenshuQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.yhlcTransaction);
        // Reads the first attribute with default 1; only the value 2 switches to the second id
        // pair, and any other value keeps the defaults.
        int type = a.getInt(0, 1);
        switch (type) {
            case 2:
                pageId = 20354;
                frameId = 3089;
                break;

            default:
                break;
        }
        a.recycle();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(2131167535);
    }

    @Override
    public void parseRuntimeParam(EQParam runtimeParam) {
        if (null != runtimeParam && runtimeParam.getValueType() == 5) {

            // The menu list passes its item, the bank-product first page the bare frame id.
            Object value = runtimeParam.getValue();
            // Any other value class makes this cast throw; an unmatched type leaves title and both
            // ids unchanged, but they are still copied below.
            switch (value instanceof Integer ? (Integer) value : ((MenuListViewWeituo.MenuItemData) value).type) {
                case 3088:
                    title = getResources().getString(2131169390);
                    frameId = 3088;
                    pageId = 20353;
                    timeSetView.setQueryTime(1);
                    break;
                case 3089:
                    title = "产品交割查询";
                    frameId = 3089;
                    pageId = 20354;
                    timeSetView.setQueryTime(6);
                    break;
                case 3092: // 成交查询
                    title = "产品成交查询";
                    frameId = 3092;
                    timeSetView.setQueryTime(0);
                    pageId = 20368;
                    break;
                case 3093:
                    title = "历史委托查询";
                    frameId = 3093;
                    pageId = 20353;
                    timeSetView.setQueryTime(0);
                    break;

            }
            // Pushes the new title into the title bar struct before the ids reach the base class.
            queryByDate();
            this.FRAME_ID = frameId;
            this.PAGE_ID = pageId;

        }

    }

    private void queryByDate() {
        if (titleStruct == null) {
            titleStruct = new TitleBarStruct();
        }
        titleStruct.setTitle(title);

    }

    @Override
    public void requestByDate(String startDate, String endDate) {
        // Except for frame 3088, an empty parameter string is sent when either date is today; for
        // example, frame 3089 with today as endDate sends "", while frame 3088 always sends dated
        // parameters.
        if (frameId != 3088 && (isToday(startDate) || isToday(endDate))) {
            MiddlewareProxy.request(frameId, pageId, getInstanceId(), "");
        }
        else {
            MiddlewareProxy.request(frameId, pageId, getInstanceId(), buildRequestParams(startDate, endDate));
        }

    }

    @Override
    public void requestMoreDataIfNeeded() {
        if (model == null) {
            return;
        }
        int firstVisiblePos = listview.getFirstVisiblePosition();
        int lastVisiblePos = listview.getLastVisiblePosition();
        int startIndex = model.scrollPos;
        // 可见区域超出已加载的数据范围时重新请求
        if (firstVisiblePos < startIndex || (lastVisiblePos >= startIndex + model.rows && model.rows > 0)) {
            MiddlewareProxy.request(frameId, pageId, getInstanceId(), "");
        }
    }

    @Override
    public void savePageState() {
        SortState state = new SortState();
        state.index = listview.getFirstVisiblePosition();
        // The position is stored only when the list has rows, so an empty list keeps the earlier
        // state.
        if (listview.getCount() > 0) {
            ((HexinApplication) getContext().getApplicationContext()).setLandscapePage(state);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        if (titleStruct == null) {
            titleStruct = new TitleBarStruct();
        }
        // Reapplies the title on each call, so a later parseRuntimeParam change shows up here.
        titleStruct.setTitle(title);
        return titleStruct;
    }
}
