/*
 * On click, builds a goto-frame action for frame 2282 with first argument 1 and last argument
 * false, and passes it straight to MiddlewareProxy.executorAction; the clicked view is not used.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPageTrade;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Click listener that executes action 2282 via the middleware proxy.
 */
public class OpenTradeClickListener implements View.OnClickListener {

    final WeituoFirstPageTrade trade;

    public OpenTradeClickListener(WeituoFirstPageTrade trade) {
        this.trade = trade;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2282, false));
    }
}
