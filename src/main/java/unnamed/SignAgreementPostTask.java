/*
 * Runnable posted after the agreement prompt is confirmed; it runs a frame-navigation action built
 * from 0 and 3902 through the middleware.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

class SignAgreementPostTask implements Runnable {
    final SignAgreementConfirmListener confirmListener;

    SignAgreementPostTask(SignAgreementConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3902));
    }
}
