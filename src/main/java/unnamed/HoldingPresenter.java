package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;

import java.util.Hashtable;

/**
 * The capital page's data for one real trade account (MyTradeCaptialPage). A refresh asks for
 * today's deals as DrcjCapitalManager does and, when needRequestCapital is set, the capital
 * (2601/1807) and then the holdings (2601/1808) through CapitalBaseReceiver. Saved snapshots go
 * through the same parsing without being saved again.
 */
public class HoldingPresenter extends DrcjCapitalManager {

    /**
     * Whether the holdings lead on to a quote request for their stocks (listener.requestHangqing).
     */
    public boolean needRequestHangqing = false;

    /**
     * Whether refresh asks for the capital and holdings as well as today's deals.
     */
    public boolean needRequestCapital = false;

    /**
     * Today's profit ratio as the page last worked it out from the capital push; "--" when it was
     * out of range, null before the first push.
     */
    public String todayProfitRatio;

    public HoldingPresenter() {
        super();
    }

    @Override
    public void refresh() {
        super.refresh();
        if (needRequestCapital) {
            new CapitalBaseReceiver().request();
        }
    }

    @Override
    public void buildHangqingRequest(StringBuffer stockcode, StringBuffer stockMarketID, int size) {
        if (needRequestHangqing) {
            super.buildHangqingRequest(stockcode, stockMarketID, size);
        }
    }

    public void onHangqingReceived(StuffBaseStruct data) {
        analyzeHangqingTable(data);
    }

    /**
     * A null snapshot empties the capital values; the listener hears either way.
     */
    public void setCapitalData(StuffBaseStruct data) {
        refreshCapital(data, null, true);
    }

    public void setHoldingData(StuffBaseStruct data, Hashtable<Integer, String> jsdValuetable) {
        refreshStockList(data, jsdValuetable, true);
    }
}
