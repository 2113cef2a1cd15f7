package unnamed;

import android.view.View;

import com.evtanix.android.weituo.dyh.DYHStockToBank;

public class StockToBankResultUpdater implements Runnable {
    final DYHStockToBank bank;
    final String[] names;

    public StockToBankResultUpdater(DYHStockToBank instance, String[] str) {
        this.bank = instance;
        this.names = str;
    }

    /**
     * Shows the content layout and labels it with names[0], so names needs at
     * least one entry.
     */
    @Override
    public void run() {
        DYHStockToBank.getContentLayout(this.bank).setVisibility(View.VISIBLE);
        DYHStockToBank.getSecondLabel(this.bank).setText(this.names[0]);
    }
}
