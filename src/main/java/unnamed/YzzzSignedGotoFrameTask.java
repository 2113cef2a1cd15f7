/*
 * Runnable that, each time it runs, hands the middleware proxy a newly built goto-frame action
 * with arguments 0 and 2621, so repeated runs send repeated requests.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapital;
import com.evtanix.middleware.MiddlewareProxy;

public class YzzzSignedGotoFrameTask implements Runnable {
    final WeiTuoChichangPersonalCapital owner;

    public YzzzSignedGotoFrameTask(WeiTuoChichangPersonalCapital owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Fires action id 2621; the held owner is never read.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2621));
    }
}
