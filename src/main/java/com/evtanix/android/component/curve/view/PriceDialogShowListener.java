package com.evtanix.android.component.curve.view;

import com.evtanix.app.event.struct.EQBasicStockInfo;

/**
 * Told by a stock headline to open the price table dialog for its stock.
 */
public interface PriceDialogShowListener {
    void showPriceDialog(EQBasicStockInfo stockInfo);
}
