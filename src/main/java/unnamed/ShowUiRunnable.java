/*
 * Builds a navigation to the page's forward page id, with a type 5 parameter holding the same id
 * and navi frame 3914, then calls gotoFrame unless tryStartRiskQuery returns true. Without a UI
 * manager nothing is sent.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.WeituoLoginForSpecial;
import com.evtanix.middleware.MiddlewareProxy;

public class ShowUiRunnable implements Runnable {
    final WeituoLoginForSpecial page;

    public ShowUiRunnable(WeituoLoginForSpecial page) {
        this.page = page;
    }

    @Override
    public void run() {
        // forwardPageIdOf is read twice, for the target and for the parameter, so both reads must
        // return the same id.
        EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(0, WeituoLoginForSpecial.forwardPageIdOf(this.page));
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null) {
            actionRequest2.setParam(new EQGotoParam(5, Integer.valueOf(WeituoLoginForSpecial.forwardPageIdOf(this.page))));
            actionRequest2.setPageNaviFrameId(3914);
            if (!WeituoLoginForSpecial.tryStartRiskQuery(this.page, actionRequest2)) {
                uiManager.gotoFrame(actionRequest2);
            }
        }
    }
}
