package com.evtanix.app;

/**
 * 个股数据管理。
 * The frame holds it (EQAppFrame.stockManager) and passes it to MiddlewareProxy.init; no caller
 * uses a member of it.
 */
public class EQStockManager {
}
