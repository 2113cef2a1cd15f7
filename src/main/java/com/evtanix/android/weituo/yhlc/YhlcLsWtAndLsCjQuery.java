/*
 * Serves several history query pages on the dated query base, picking the page id from the menu
 * item that opened it and resetting the date range whenever the page returns to the foreground.
 */
package com.evtanix.android.weituo.yhlc;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;

import com.evtanix.app.event.param.EQParam;

/**
 * 历史委托/历史成交 通用
 * 
 */
public class YhlcLsWtAndLsCjQuery extends WeiTuoQueryComponentBaseDate {

    public YhlcLsWtAndLsCjQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YhlcLsWtAndLsCjQuery(Context context) {
        super(context);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only value type 5, a menu item, is read. Frame 3108 maps to page 20353, 3109 to 20368
        // and 3089 to 20354, while any other frame keeps FRAME_ID but leaves PAGE_ID unchanged.
        if (param != null && param.getValueType() == 5) {
            FRAME_ID = ((MenuListViewWeituo.MenuItemData) param.getValue()).type;
            if (FRAME_ID == 3108) {
                PAGE_ID = 20353;
            }
            else if (FRAME_ID == 3109) {
                PAGE_ID = 20368;
            }
            else if(FRAME_ID == 3089){
            	PAGE_ID =20354;
            }
        }
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Runs after the base foreground handling, so every return to the page restarts the query
        // range through setQueryTimeFrom1ToToday.
        timeSetView.setQueryTimeFrom1ToToday();
    }

}
