/*
 * Runnable that carries a stock code and name and, when run, passes both to the list's static
 * handleStock; ChicangStockRemover makes the same call.
 */
package unnamed;

import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;

public class ChicangStockUpdater implements Runnable{

    final
    HkUsTradeChicangStockList list;
    final String stockCode;
    final String stockName;

    public ChicangStockUpdater( HkUsTradeChicangStockList list, String stockCode, String stockName ){
        this.list = list;
        this.stockCode = stockCode;
        this.stockName = stockName;
    }
    
    @Override
    public void run() {
        HkUsTradeChicangStockList.handleStock(list, stockCode, stockName);
    }

}
