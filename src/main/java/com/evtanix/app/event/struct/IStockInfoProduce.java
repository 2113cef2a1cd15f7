package com.evtanix.app.event.struct;

import android.content.Context;

/**
 * Builds the trading info (market, tips) for a stock of one market.
 */
public interface IStockInfoProduce {

    TrasactionStockInfo product(Context context, EQBasicStockInfo info);
}
