/*
 * A date-range query page on the shared base component. It sets its frame and page ids after
 * inflate and requests rows for the chosen range, sending empty dates when both ends are today.
 */
package com.evtanix.android.weituo.microloan;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 历史委托查询
 */
public class MicroLoanLswt extends WeiTuoQueryComponentBaseDate {
    public static final int LISHI_PAGE_ID = 21599;

    public static final int LISHI_FRAME_ID = 3113;

    public static final String BUTTON_REQUEST_1 = "\nctrlid_2=36633\nctrlvalue_2=";
    public static final String BUTTON_REQUEST_2 = "\nctrlid_3=36634\nctrlvalue_3=";

    public static final int UPDATE_TABLE_DATA = 3;

    public static final int HANDLER_LOGIN_FIRST = 4;
   
    public MicroLoanLswt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MicroLoanLswt(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Set after super.onFinishInflate; requestByDate reads these base fields for every
        // request.
        FRAME_ID = LISHI_FRAME_ID;
        PAGE_ID = LISHI_PAGE_ID;
    }

    @Override
    public String getNoDataTipStr() {
        return "没有符合条件的历史委托数据";
    }

   

    @Override
    public void requestByDate(String startTime, String endTime) {
        // When both dates are today, the dates are left out and empty values are sent; any other
        // range passes both dates to buildRequestParams.
        if (isToday(startTime) && isToday(endTime)) {
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(),
                    buildRequestParams("", ""));
        } else {
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(),
                    buildRequestParams(startTime, endTime));
        }
    }

  
}
