/*
 * Click handler for the delete icon of a row already in the self-stock list: sends the click label
 * jieguo.<row+1>.del, so row 0 gives jieguo.1.del, then has the adapter delete the code in that
 * market.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.view.View;

class DeleteSelfStockListener implements View.OnClickListener {
    final StockSearchAdapter adapter;
    final int index;
    final String code;
    final EQBasicStockInfo stockInfo;

    DeleteSelfStockListener(StockSearchAdapter stockAdapter, int position, String codeParam, EQBasicStockInfo stock) {
        adapter = stockAdapter;
        index = position;
        code = codeParam;
        stockInfo = stock;
    }

    @Override
    public void onClick(View v) {
        HexinCBASUtil.sendStandardFunctionCbasByClick("jieguo." + (index + 1) + ".del", true);
        adapter.deleteSelfStock(code, stockInfo.mMarket);
    }
}
