package com.evtanix.middleware.database;

/**
 * Told by SelfStockManager when a self-selected stock is added or removed, and when the list has
 * been synchronised with the server.
 */
public interface SelfStockChangeListener {

    void selfStockChange(boolean isAdd, String stockCode);

    void syncSelfStockSuccess();
}
