/*
 * Callback interface that hands a list of HkUsTradeChicangStockList.StockListItem rows to its
 * implementer.
 */
package com.evtanix.android.weituo.hkustrade.trade;

import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;

import java.util.List;

public interface NotifyHQPriceListener {
    void notifyData(List<HkUsTradeChicangStockList.StockListItem> data);
}
