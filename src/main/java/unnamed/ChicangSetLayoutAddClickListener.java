/*
 * Click handler that logs the event string "tianjiachicang" and then asks the middleware to go to
 * frame 2302, through an EQGotoFrameAction whose first argument is 1.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.ChicangSetLayout;
import com.evtanix.middleware.MiddlewareProxy;

public class ChicangSetLayoutAddClickListener implements android.view.View.OnClickListener {

    final ChicangSetLayout layout;

    public ChicangSetLayoutAddClickListener(ChicangSetLayout chicangsetlayout) {
        layout = chicangsetlayout;
    }

    @Override
    public void onClick(View view) {
        // The event is logged before the action is handed to the middleware.
        HexinCBASUtil.logEvent("tianjiachicang");
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2302));
    }
}
