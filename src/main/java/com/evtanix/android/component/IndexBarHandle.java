/*
 * Holds only a callback that passes a newly chosen index's stock code.
 */
package com.evtanix.android.component;

/**
 * 指数条的回调：曲线上的指数条选中另一只指数时告知它的代码。
 */
public class IndexBarHandle {

    public interface StockInfoChangeListener {
        void stockInfoChanged(String stockCode);
    }
}
