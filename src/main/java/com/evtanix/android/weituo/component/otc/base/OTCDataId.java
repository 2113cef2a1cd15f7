package com.evtanix.android.weituo.component.otc.base;

import unnamed.OtcStrings;

/**
 * Values the OTC pages filter their tables with.
 */
public class OTCDataId {

    /**
     * State (column 2010) of the products the first page shows.
     */
    public static final String stateFilter = OtcStrings.resultTitle;

    private OTCDataId() {
    }
}
