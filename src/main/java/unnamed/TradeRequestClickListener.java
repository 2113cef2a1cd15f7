/*
 * On each click, builds a fresh frame action for 3143, attaches a parameter carrying 5 and 3143,
 * and runs it through MiddlewareProxy.executorAction.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZxZjhq;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * OnClickListener that executes action 3143
 */
public class TradeRequestClickListener implements android.view.View.OnClickListener
{
    final RzrqZxZjhq owner;

    public TradeRequestClickListener(RzrqZxZjhq owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        // Build action 3143 with its parameter and run it
        EQGotoFrameAction action = new EQGotoFrameAction(0, 3143);
        // The parameter is attached before executorAction so the executed action carries it; the
        // clicked view is not consulted.
        action.setParam(new EQGotoParam(5, Integer.valueOf(3143)));
        MiddlewareProxy.executorAction(action);
    }
}
