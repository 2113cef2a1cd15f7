/*
 * Click listener that ignores which view was clicked and asks the middleware to execute a
 * frame-navigation action built from the fixed arguments 0 and 3131.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZrtYyjrAppointSecurities;
import com.evtanix.middleware.MiddlewareProxy;

public class AppointClickListener implements View.OnClickListener {

    final RzrqZrtYyjrAppointSecurities securities;

    public AppointClickListener(RzrqZrtYyjrAppointSecurities zrtyyjrappointsecurities) {
        securities = zrtyyjrappointsecurities;
    }

    public void onClick(View view)
    {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3131));
    }
}
