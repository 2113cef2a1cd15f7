package com.evtanix.android.weituo.component.otc.base;

import com.evtanix.android.view.adapter.MTableAdapter;

/**
 * Data of the OTC pages kept while the first page is alive, so that it is asked for once.
 */
public class OTCDataCache {

    /**
     * The OTC product list (产品列表) of request 22251; null until it has arrived.
     */
    public static MTableAdapter.TableStruct cplb;

    private OTCDataCache() {
    }
}
