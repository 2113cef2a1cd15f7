/*
 * Navigates to frame 2309 on any click, passing GangMeiGuPage's real frame id. This is the same
 * navigation as menu item 0 in GangMeiGuMenuListener, but no statistics tag is sent.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoPageNaviAction;
import android.view.View;

import com.evtanix.android.component.hangqing.GangMeiGuPage;
import com.evtanix.middleware.MiddlewareProxy;

public class GangMeiGuOrderClickListener implements View.OnClickListener {
    final GangMeiGuPage page;

    public GangMeiGuOrderClickListener(GangMeiGuPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        MiddlewareProxy.executorAction(new EQGotoPageNaviAction(1, 2309, GangMeiGuPage.getGotoRealFrameIdOf(page)));
    }
}
