/*
 * Click listener that sends the same request on every click, whichever view was clicked. It builds
 * a frame-navigation action with arguments 1 and 2105, attaches a parameter built from 9 and true,
 * and passes it to the middleware executor.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.view.View;

import com.evtanix.android.component.PrewraningAddCondition;
import com.evtanix.middleware.MiddlewareProxy;

public class AlertSwitchClick implements View.OnClickListener {
   final PrewraningAddCondition condition;
   public AlertSwitchClick(PrewraningAddCondition condition) {
      this.condition = condition;
   }
   @Override
   public void onClick(View v) {
      EQGotoFrameAction request2 = new EQGotoFrameAction(1, 2105);
      request2.setParam( new EQParam(9, true));
       MiddlewareProxy.executorAction(request2);
   }
}
