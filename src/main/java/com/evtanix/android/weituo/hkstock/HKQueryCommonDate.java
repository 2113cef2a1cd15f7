/*
 * Date-filtered HK query page whose PAGE_ID comes from the GGTQuery attribute, with a query-time
 * reset on foreground and a title only for page 21634.
 */
package com.evtanix.android.weituo.hkstock;

import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;

import com.evtanix.android.ui.TitleBarStruct;

/**
 * 港股相关页面日期筛选
 */
public class HKQueryCommonDate extends WeiTuoQueryComponentBaseDate {

    public HKQueryCommonDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs after the superclass constructor, so PAGE_ID is set before the page is used.
        init(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GGTQuery);
        PAGE_ID = a.getInt(0, -1);
        a.recycle();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // && binds tighter than ||, so page 21635 always resets the query time, while page 21634
        // resets it only when the last login QsId is not "75".
        if (!"75".equals(MiddlewareProxy.getLastLoginAccountQsId()) && PAGE_ID == 21634 || PAGE_ID == 21635) {
            timeSetView.setQueryTime(0);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct title = null;
        // The title is built only for page 21634 with a non-empty resource string. Otherwise this
        // returns null.
        if (!TextUtils.isEmpty(getResources().getString(R.string.weituo_ggt_buyback_title)) && PAGE_ID == 21634) {
            title = new TitleBarStruct();
            title.setTitle(getResources().getString(R.string.weituo_ggt_buyback_title));
        }
        return title;
    }
}
