/*
 * Reuses ChooseSaleYYB unchanged for the HK/US flow, adding only the constructor used when the
 * view is inflated from a layout.
 */
package com.evtanix.android.weituo.hkustrade;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.ChooseSaleYYB;

/**
 * 港美股开户选营业部：与 ChooseSaleYYB 同一页（缓存的数据由 ChooseSaleYybUpdater 重新放入），
 * 沿用其全部行为。
 */
public class HkUsChooseSaleYYB extends ChooseSaleYYB {

    public HkUsChooseSaleYYB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
