/*
 * Runnable that dispatches a frame-navigation action built with arguments 0 and 2252 through
 * MiddlewareProxy each time it runs.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.component.MyTradeFundCaptial;
import com.evtanix.middleware.MiddlewareProxy;

public class FundCaptialRefreshRunnable implements Runnable {
    final MyTradeFundCaptial fund;

    public FundCaptialRefreshRunnable(MyTradeFundCaptial fund) {
        super();
        this.fund = fund;
    }
    
    
    
    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2252));
    }
}
