package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;

/**
 * Stock type carried by a stock info (for a fund code, the type of the stock it stands for); 0 when
 * none is known.
 */
public class StockTypeUtils {

    public static int getStockType(EQBasicStockInfo stockInfo) {
        return stockInfo == null ? 0 : stockInfo.mStockType;
    }
}
