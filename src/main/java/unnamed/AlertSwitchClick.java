package unnamed;

import android.view.View;

import com.evtanix.android.component.PrewraningAddCondition;
import com.evtanix.middleware.MiddlewareProxy;

public class AlertSwitchClick implements View.OnClickListener {
   final PrewraningAddCondition condition;
   public AlertSwitchClick(PrewraningAddCondition condition) {
      this.condition = condition;
   }
   /**
    * Dispatches one middleware action with a single runtime parameter attached. The clicked view
    * is ignored.
    */
   @Override
   public void onClick(View v) {
      ActionRequest2 request2 = new ActionRequest2(1, 2105);
      request2.addParam( new RuntimeParam(9, true));
       MiddlewareProxy.executorAction(request2);
   }
}
