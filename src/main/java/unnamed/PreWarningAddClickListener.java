/*
 * Click handler that hides the pre-warning list view's keyboard, logs the event string
 * "tianjiayujing" and asks the middleware to go to frame 2104. The keyboard is hidden before the
 * navigation action is issued.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.CheckPreWarningListView;
import com.evtanix.middleware.MiddlewareProxy;

public class PreWarningAddClickListener implements android.view.View.OnClickListener {

    final CheckPreWarningListView view;

    public PreWarningAddClickListener(CheckPreWarningListView checkPreWarningListView) {
        view = checkPreWarningListView;
    }

    @Override
    public void onClick(View view1) {
        CheckPreWarningListView.hideKeyboard(view);
        HexinCBASUtil.logEvent("tianjiayujing");
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2104));
    }
}
