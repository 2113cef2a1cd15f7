/*
 * A Runnable that calls the trade detail component's refreshData when run, so a refresh can be
 * posted or scheduled instead of called directly.
 */
package unnamed;

import com.evtanix.android.component.Level2TradeDetailComponent;

/**
 * Refresh task for Level2 component that calls refreshData.
 */
public class Level2RefreshTask implements Runnable {

    final Level2TradeDetailComponent component;

    public Level2RefreshTask(Level2TradeDetailComponent component) {
        this.component = component;
    }

    @Override
    public void run() {
        component.refreshData();
    }
}
