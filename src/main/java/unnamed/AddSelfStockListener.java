/*
 * Click handler for the add icon of one search result row: sends the click label
 * jieguo.<row+1>.add through HexinCBASUtil, then asks the adapter to add the row's code in the
 * stock's market.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.view.View;

class AddSelfStockListener implements View.OnClickListener {
    final StockSearchAdapter adapter;
    final int index;
    final String code;
    final EQBasicStockInfo stockInfo;

    AddSelfStockListener(StockSearchAdapter stockAdapter, int position, String codeParam, EQBasicStockInfo stock) {
        adapter = stockAdapter;
        index = position;
        code = codeParam;
        stockInfo = stock;
    }

    @Override
    public void onClick(View v) {
        HexinCBASUtil.sendStandardFunctionCbasByClick("jieguo." + (index + 1) + ".add", true);

        adapter.addSelfStock(code, stockInfo.mMarket);
    }
}
