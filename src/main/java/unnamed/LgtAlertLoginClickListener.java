/*
 * On click, when the content reports no logged-in user, runs an EQBackAction with argument 1
 * through the middleware. A click from a logged-in user does nothing.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import android.view.View;

import com.evtanix.android.lgt.LgtAlertContent;
import com.evtanix.middleware.MiddlewareProxy;

public class LgtAlertLoginClickListener implements View.OnClickListener {
    final LgtAlertContent content;

    public LgtAlertLoginClickListener(LgtAlertContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        if (!LgtAlertContent.isLoggedIn(content)) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }
}
