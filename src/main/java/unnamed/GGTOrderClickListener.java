/*
 * Performs the same navigation as item 0 of GGTMenuListener, frame 2309 with the fixed 2246, on
 * any click of the view.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoPageNaviAction;
import android.view.View;

import com.evtanix.android.component.hangqing.GGTPage;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Click listener for GGT page that opens the capital view frame (2309).
 */
public class GGTOrderClickListener implements View.OnClickListener {
    final GGTPage page;

    public GGTOrderClickListener(GGTPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        EQGotoPageNaviAction action = new EQGotoPageNaviAction(1, 2309, 2246);
        MiddlewareProxy.executorAction(action);
    }
}
