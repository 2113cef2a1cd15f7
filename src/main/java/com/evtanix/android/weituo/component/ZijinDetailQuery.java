/*
 * A date-range query page for fund flow. The constructor fixes the frame and page ids that
 * requestByDate sends to, and onFinishInflate presets the date picker from an integer resource. A
 * range lying entirely on today is sent with empty dates; any other range is sent with both dates.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;

//资金流水
public class ZijinDetailQuery extends WeiTuoQueryComponentBaseDate implements ComponentContainer {

    public ZijinDetailQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets FRAME_ID and PAGE_ID right after the base constructor returns, so every
        // requestByDate call uses 2611/20113.
        queryByDate();
    }

    private void queryByDate() {
        FRAME_ID = 2611;
        PAGE_ID = 20113;

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int monthvalue = getResources().getInteger(2131623998);
        // Sets the default query span on the inherited date picker.
        timeSetView.setQueryTime(monthvalue);
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(2131167556);
    }

    @Override
    public void requestByDate(String beginTime, String endTime) {
        // Both ends must be today to send empty dates; a range that only ends today is still sent
        // as a history query with its dates.
        if (isToday(beginTime) && isToday(endTime)) {// 当日不包含历史查询
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(),
                    buildRequestParams("", ""));
        } else {// 历史查询
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(),
                    buildRequestParams(beginTime, endTime));
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct pageConfig = new TitleBarStruct();
        pageConfig.setTitle(getResources().getString(2131169459));
        return pageConfig;
    }
}
