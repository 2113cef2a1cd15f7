/*
 * On click, first records the behavior string "weituomoni.gotologin" with the middleware, then
 * starts the login activity, so the tap is logged before navigation begins.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLoginMoniContainer;
import com.evtanix.middleware.MiddlewareProxy;

public class GotoLoginClickListener implements View.OnClickListener {
    final WeituoLoginMoniContainer container;

    public GotoLoginClickListener(WeituoLoginMoniContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View button) {
        MiddlewareProxy.saveBehaviorStr("weituomoni.gotologin");
        MiddlewareProxy.gotoLoginActivity();
    }
}
