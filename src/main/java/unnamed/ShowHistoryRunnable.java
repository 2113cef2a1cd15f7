/*
 * Runnable that asks the middleware to go to frame 3081 with a parameter string made of params, a
 * showHis marker and the index.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.yhlc.YhlcRiskTest;
import com.evtanix.middleware.MiddlewareProxy;

public class ShowHistoryRunnable implements Runnable {
    final YhlcRiskTest host;
    final String params;
    final int index;

    public ShowHistoryRunnable(final YhlcRiskTest host, final String params, final int index) {
        this.host = host;
        this.params = params;
        this.index = index;
    }

    @Override
    public void run() {
        // For example, params "a" and index 2 give "a|showHis|2".
        String showHistory = params + "|showHis|" + index;
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, 3081);
        actionRequest.setParam(new EQGotoParam(0, showHistory));
        MiddlewareProxy.executorAction(actionRequest);
    }
}
