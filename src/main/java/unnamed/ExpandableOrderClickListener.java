/*
 * Navigates from an ExpandablePage to frame 2309 on any click, using the page's goto-frame id as
 * the third argument. Unlike menu item 0 in ExpandableMenuListener, it sends no statistics tag.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoPageNaviAction;
import android.view.View;

import com.evtanix.android.component.hangqing.ExpandablePage;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Click listener for ExpandablePage.
 * Opens the capital view frame (2309).
 */
public class ExpandableOrderClickListener implements View.OnClickListener {
    final ExpandablePage page;

    public ExpandableOrderClickListener(ExpandablePage page) {
        this.page = page;
    }

    public void onClick(View v) {
        MiddlewareProxy.executorAction(new EQGotoPageNaviAction(1, 2309, ExpandablePage.getGotoFrameId(page)));
    }
}
