/*
 * Click handler set up with a frame id: each click executes an EQGotoFrameAction with first
 * argument 0 and the actionId given at construction, so one class can drive different targets.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.huaxin.JfCentrePage;
import com.evtanix.middleware.MiddlewareProxy;

public class JfCentreActionClickListener implements View.OnClickListener
{
    final JfCentrePage page;
    final int actionId;
    
    public JfCentreActionClickListener(JfCentrePage page, int actionId)
    {
        this.page = page;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View arg0)
    {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, this.actionId));
    }

}
