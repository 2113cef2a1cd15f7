/*
 * When run, asks the middleware to open frame 3010, the same frame the menu listener opens
 * directly for page 3010.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.component.huaxin.WeituoHostHuaxin;
import com.evtanix.middleware.MiddlewareProxy;

public class JudgeRequestRunnable implements Runnable {

    final WeituoHostHuaxin host;

    public JudgeRequestRunnable(WeituoHostHuaxin host) {
        this.host = host;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3010));
    }
}
