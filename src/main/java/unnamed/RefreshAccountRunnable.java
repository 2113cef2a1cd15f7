/*
 * When run, asks the middleware to open frame 2647 with a kind-0 goto parameter carrying 2000,
 * building a fresh action on each run.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.android.component.huaxin.WeituoHostHuaxin;
import com.evtanix.middleware.MiddlewareProxy;

public class RefreshAccountRunnable implements Runnable {
    
    final WeituoHostHuaxin host;
    
    public RefreshAccountRunnable(WeituoHostHuaxin host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2647);
        action.setParam(new EQGotoParam(0, Integer.valueOf(2000)));
        MiddlewareProxy.executorAction(action);
    }
}
