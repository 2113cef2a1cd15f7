/*
 * Applies a stock info reply to the apply screen. The model parses the StuffCtrlStruct first, and
 * every view update after that reads the refreshed model. The code line shows the price when the
 * price is editable and the stock name otherwise, the tip shows the current max apply text, and
 * the limit row is filled or hidden.
 */
package unnamed;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;

public class ApplyRefreshRunnable implements Runnable {

    final StuffCtrlStruct result;
    final WeituoStockApply.StockInfoNetworkClient outer;

    public ApplyRefreshRunnable(WeituoStockApply.StockInfoNetworkClient client, StuffCtrlStruct result2) {
        this.outer = client;
        this.result = result2;
    }

    @Override
    public void run() {
        WeituoStockApply.getModel(this.outer.apply).parseApplyStockInfo(this.result);
        if (WeituoStockApply.getView(this.outer.apply).isPriceEditable()) {
            WeituoStockApply.getView(this.outer.apply).setApplyCodeInfo(WeituoStockApply.getModel(this.outer.apply).getStockCode(), "" + WeituoStockApply.getModel(this.outer.apply).getPrice());
        } else {
            WeituoStockApply.getView(this.outer.apply).setApplyCodeInfo(WeituoStockApply.getModel(this.outer.apply).getStockCode(), WeituoStockApply.getModel(this.outer.apply).getStockName());
        }
           WeituoStockApply.getView(this.outer.apply).setApplyTip(WeituoStockApply.getModel(this.outer.apply).getCurrentMaxApplyText());
        if (WeituoStockApply.getModel(this.outer.apply).isApplyLimitAvaliable()) {
            WeituoStockApply.getView(this.outer.apply).setStockLimit(WeituoStockApply.getModel(this.outer.apply).getShownStockLimit());
            // getFunctionValue falls back to 0 here, so the limit row is hidden only when the
            // setting is present and equals 10000.
            if (MiddlewareProxy.getFunctionManager().getFunctionValue("xgsg_sgsx_isvisible", 0) == 10000) {
                WeituoStockApply.getView(this.outer.apply).setApplyLimitViewVisible(false);
            }
        } else {
            // Without an available limit the row is hidden; this runnable never sets it visible
            // again.
            WeituoStockApply.getView(this.outer.apply).setApplyLimitViewVisible(false);
        }
        // Adapter mode locks the stock content against clicks, and this runnable never makes it
        // clickable again.
        if (WeituoStockApply.isAdapterMode(this.outer.apply)) {
            WeituoStockApply.getView(this.outer.apply).setStockContentClickable(false);
        }
    }
}
