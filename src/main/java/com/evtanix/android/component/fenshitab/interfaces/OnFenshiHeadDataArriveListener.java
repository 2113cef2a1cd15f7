package com.evtanix.android.component.fenshitab.interfaces;

import com.evtanix.android.component.fenshitab.data.FenShiHeadLineData;

/**
 * Registered with FenShiHeadLineView; handed the head data each time it arrives.
 */
public interface OnFenshiHeadDataArriveListener {
    void onArriveData(FenShiHeadLineData fenShiHeadLineData);
}
