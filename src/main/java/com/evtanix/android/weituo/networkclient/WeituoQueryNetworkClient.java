/*
 * Query client: request sends an empty payload, and requestHistoryData sends a start/end date
 * range. receive defers to the base routing, then wraps each reply in a WTCDLBDataItem tagged with
 * a new snapshot id.
 */
package com.evtanix.android.weituo.networkclient;

import com.evtanix.android.weituo.data.WTCDLBDataItem;
import com.evtanix.android.weituo.data.WTDataCacheManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;

public class WeituoQueryNetworkClient extends WeituoBaseListNetoworkClient {

    private static final String SEPARATOR = "\r\n";

    @Override
    public void request() {
        MiddlewareProxy.request(mFrameId, mPageId, getInstanceId(), "");
    }
    
    public void requestHistoryData(String startDate , String endDate){
        MiddlewareProxy.request(mFrameId, mPageId, getInstanceId(),
                getRequestText(startDate, endDate));
    }

    @Override
    public void request(boolean record) {
        MiddlewareProxy.request(mFrameId, mPageId, getInstanceId(), "", record, true);
    }

    @Override
    public void receive(StuffBaseStruct stuff) {
        super.receive(stuff);
        WTCDLBDataItem wtcdlbDataItem = new WTCDLBDataItem();
        wtcdlbDataItem.setPayload(stuff);
        wtcdlbDataItem.setType(WTDataCacheManager.generateSnapshotId());
    }

    /**
     * Lines are joined with CRLF, and the last has none. Example: ("A", "B") gives ctrlcount=2,
     * ctrlid_0=36633, ctrlvalue_0=A, ctrlid_1=36634, ctrlvalue_1=B, reqctrl=2025, rowcount=200.
     */
    private String getRequestText(String startDate, String endDate) {
        StringBuilder builder = new StringBuilder();
        builder.append("ctrlcount=2").append(SEPARATOR);
        builder.append("ctrlid_0=36633").append(SEPARATOR);
        builder.append("ctrlvalue_0=").append(startDate).append(SEPARATOR);
        builder.append("ctrlid_1=36634").append(SEPARATOR);
        builder.append("ctrlvalue_1=").append(endDate).append(SEPARATOR);
        builder.append("reqctrl=2025").append(SEPARATOR);
        builder.append("rowcount=200");
        return builder.toString();
    }
}
