/*
 * A date-range query on frame 3015 that runs in one of two modes: the default page 20408, or page
 * 20413 when opened from menu entry 2981. parseRuntimeParam picks the mode and copies the frame,
 * page and control id into the base-class fields. requestByDate and getTitleStruct then read the
 * mode state that call left behind. Both constructors start in default mode, so requests sent
 * before any runtime parameter go to 20408.
 */
package com.evtanix.android.weituo.hbjj;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.TitleBarViewFactory;

public class HbjjWtQuery extends WeiTuoQueryComponentBaseDate implements ComponentContainer {
    /**
     * Chooses the title style; it is set only together with queryPageId.
     */
    private boolean currencyMode;
    private int queryPageId;

    public HbjjWtQuery(Context context) {
        super(context);
        this.queryPageId = 20408;
        this.currencyMode = false;
    }

    public HbjjWtQuery(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.queryPageId = 20408;
        this.currencyMode = false;
    }

    @Override
    public void requestByDate(String str, String str2) {
        // When both ends of the range are today the parameter string is empty. Any other range
        // sends the string that buildRequestParams makes from the two dates.
        if (isToday(str) && isToday(str2)) {
            MiddlewareProxy.request(3015, this.queryPageId, getInstanceId(), "");
        } else {
            MiddlewareProxy.request(3015, this.queryPageId, getInstanceId(), buildRequestParams(str, str2));
        }
    }

    @Override
    public void parseRuntimeParam(EQParam runtimeParam) {
        // Reset on each call so that an earlier money fund opening does not carry over to a later
        // plain one.
        this.currencyMode = false;
        this.queryPageId = 20408;
        // opened from menu entry 2981: switch to the money fund query page
        if (runtimeParam != null && 5 == runtimeParam.getValueType() && ((MenuListViewWeituo.MenuItemData) runtimeParam.getValue()).type == 2981) {
            // This is reached only when the param is non-null and of value type 5, and its menu
            // item type is 2981. The && order makes sure the cast runs only after the null and
            // type checks.
            this.currencyMode = true;
            this.queryPageId = 20413;
        }
        this.FRAME_ID = 3015;
        this.PAGE_ID = this.queryPageId;
        this.ctrlId = "2026";
        this.timeSetView.setQueryTime(0);
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(2131167535);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct pageViewConfig = null;
        // Both branches build a fresh struct. Money fund mode puts a custom view in the middle,
        // and the default mode sets plain title text from a resource.
        if (this.currencyMode) {
            pageViewConfig = new TitleBarStruct();
            pageViewConfig.setMiddleView(TitleBarViewFactory.createTitleView(getContext(), "货币基金成交查询"));
        } else {
            pageViewConfig = new TitleBarStruct();
            pageViewConfig.setTitle(getContext().getResources().getString(2131166642));
        }
        return pageViewConfig;
    }
}
