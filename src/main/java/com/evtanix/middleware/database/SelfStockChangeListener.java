package com.evtanix.middleware.database;

/**
 * Told when a self stock was added or deleted, and when the self-stock list was synchronised.
 */
public interface SelfStockChangeListener {

    void selfStockChange(boolean isAdd, String stockCode);

    void syncSelfStockSuccess();
}
