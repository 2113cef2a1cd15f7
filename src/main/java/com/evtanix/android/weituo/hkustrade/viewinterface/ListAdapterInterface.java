/*
 * Lets a caller give an adapter a list of WTCJStockInfo body rows through setData.
 */
package com.evtanix.android.weituo.hkustrade.viewinterface;

import com.evtanix.android.weituo.hkustrade.bean.WTCJStockInfo;

import java.util.List;

public interface ListAdapterInterface {
    void setData(List<WTCJStockInfo.TabledataBean.BodyBean> mDatalist);
}
