/*
 * Posted on login success: issues EQBackAction(1) through the middleware, the same back step the
 * failure path takes, but shows no message.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;

class LoginForAddSuccessRunnable implements Runnable {
    final LoginForAddCallback owner;

    LoginForAddSuccessRunnable(LoginForAddCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }
}
