/*
 * Click listener that closes and clears the nav bar's dialog, picks the target frame id, and asks
 * the middleware to go there. When the user is not logged in, it goes to the login frame first.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.RuntimeDataManager;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.FirstPageNaviBarQs;
import com.evtanix.middleware.MiddlewareProxy;

public class NaviOpenTradeClickListener implements View.OnClickListener {
    final FirstPageNaviBarQs returnValue;

    public NaviOpenTradeClickListener(FirstPageNaviBarQs navBar) {
        this.returnValue = navBar;
    }

    @Override
    public void onClick(View view) {
        if (FirstPageNaviBarQs.getDialog(returnValue) != null) {
            FirstPageNaviBarQs.getDialog(returnValue).dismiss();
            FirstPageNaviBarQs.setDialog(returnValue, (Dialog) null);
        }
        // The default frame 3849 becomes 3021 only when the function value for wt_use_xgsg_new is
        // 10000. The fallback value of 0 keeps 3849.
        int frameId = 3849;
        RuntimeDataManager runtime1 = MiddlewareProxy.getmRuntimeDataManager();
        int newStockFrameIdId = MiddlewareProxy.getFunctionManager().getFunctionValue("wt_use_xgsg_new", (0));
        if (newStockFrameIdId == 10000) {
            frameId = 3021;
        }
        EQGotoFrameAction action = null;
        // A null runtime manager is treated as logged out.
        if (runtime1 != null && runtime1.isLoginState()) {
            action = new EQGotoFrameAction(0, frameId);
        }
        else {
            // not logged in: log in first, then jump to the new stock page
            action = new EQGotoFrameAction(1, AccountUtil.getLoginFrameId());
            // The chosen frame id rides along as a type 5 param. For example, a function value of
            // 10000 makes it carry 3021.
            EQGotoParam param = new EQGotoParam(5, Integer.valueOf(frameId));
            action.setParam(param);
        }
        MiddlewareProxy.executorAction(action);
    }
}
