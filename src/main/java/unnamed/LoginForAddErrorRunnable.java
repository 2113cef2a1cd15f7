/*
 * Posted on login failure: shows a long toast with a fixed message in the page's context, then
 * issues EQBackAction(1) through the middleware.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import android.widget.Toast;

import com.evtanix.middleware.MiddlewareProxy;

class LoginForAddErrorRunnable implements Runnable {
    final LoginForAddCallback owner;

    LoginForAddErrorRunnable(LoginForAddCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.page.getContext(), "\u767b\u5f55\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u3002", Toast.LENGTH_LONG).show();
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }
}
