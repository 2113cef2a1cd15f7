/*
 * On any click, dispatches an EQGotoFrameAction for frame 3630 through MiddlewareProxy, with an
 * EQGotoParam of 0 and "FC" attached. Each click builds a fresh action, so repeated clicks
 * dispatch repeated actions.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.lof.LOFJJFC;
import com.evtanix.middleware.MiddlewareProxy;

public class LofActionClickListener implements View.OnClickListener {
    final LOFJJFC page;

    public LofActionClickListener(LOFJJFC lofjjfc) {
        page = lofjjfc;
    }

    @Override
    public void onClick(View v) {
        EQGotoFrameAction action = new EQGotoFrameAction(1, 3630);
        EQGotoParam param = new EQGotoParam(0, "FC");
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }
}
