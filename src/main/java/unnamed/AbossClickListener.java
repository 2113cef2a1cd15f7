/*
 * Click listener that sends the app to frame 2691. It builds a goto-frame action with a first
 * argument of 0 and hands it to MiddlewareProxy to run, whichever view was clicked.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqEdtzForAboss;
import com.evtanix.middleware.MiddlewareProxy;

public class AbossClickListener implements View.OnClickListener {
    final RzrqEdtzForAboss aboss;

    public AbossClickListener(RzrqEdtzForAboss aboss) {
        this.aboss = aboss;
    }

    @Override
    public void onClick(final View v) {
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2691);
        MiddlewareProxy.executorAction(actionRequest);
    }
}
