/*
 * Runnable that asks the middleware to jump to frame 2647, passing an EQGotoParam built from 0 and
 * the value 2000.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import android.view.View;
import com.evtanix.middleware.MiddlewareProxy;

public class SendDelayedActionTask implements Runnable {
    // The trade page that posts it (WeituoHost or WeituoFirstPage)
    private final View host;

    public SendDelayedActionTask(View host) {
        this.host = host;
    }

    @Override
    public void run() {
        EQGotoFrameAction request = new EQGotoFrameAction(0, 2647);
        request.setParam(new EQGotoParam(0, Integer.valueOf(2000)));
        MiddlewareProxy.executorAction(request);
    }
}
