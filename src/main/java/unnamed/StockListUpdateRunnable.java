/*
 * A Runnable that passes its two stored strings and the given list to
 * WeiTuoChicangStockListHK.handleChicangStockListData, so that call can be posted and run later.
 */
package unnamed;

import com.evtanix.android.weituo.component.hkstock.WeiTuoChicangStockListHK;

/**
 * 刷新持仓股列表数据
 */
public class StockListUpdateRunnable implements Runnable {

    final WeiTuoChicangStockListHK stockList;
    final String firstArg;
    final String secondArg;

    public StockListUpdateRunnable(WeiTuoChicangStockListHK stockList, String firstArg, String secondArg) {
        this.stockList = stockList;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public void run() {
        WeiTuoChicangStockListHK.handleChicangStockListData(stockList, firstArg, secondArg);
    }
}
