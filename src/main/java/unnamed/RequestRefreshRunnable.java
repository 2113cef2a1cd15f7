/*
 * Asks the middleware to go to frame 2602, with the action's running-in-UI-thread flag cleared
 * before it is executed; the held XinguShengouToday is not read.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.xgsgnew.XinguShengouToday;
import com.evtanix.middleware.MiddlewareProxy;

public class RequestRefreshRunnable implements Runnable {
	
    final XinguShengouToday today;

    public RequestRefreshRunnable(XinguShengouToday today2) {
        this.today = today2;
    }

    @Override
    public void run() {
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2602);
        actionRequest.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(actionRequest);
    }
}
