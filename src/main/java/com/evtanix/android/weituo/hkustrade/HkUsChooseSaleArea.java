/*
 * Offers the region choice in the HK/US account flow, taking every behaviour unchanged from
 * ChooseSaleArea; it adds only the two view constructors.
 */
package com.evtanix.android.weituo.hkustrade;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.ChooseSaleArea;

/**
 * 港美股开户选营业部所在地区：与 ChooseSaleArea 同一页（列表、点选返回、缓存的数据由
 * ChooseSaleAreaUpdater 重新放入），沿用其全部行为。
 */
public class HkUsChooseSaleArea extends ChooseSaleArea {

    public HkUsChooseSaleArea(Context context) {
        super(context);
    }

    public HkUsChooseSaleArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
