/*
 * Click listener that submits the screen's conditions when isNotLoggedIn returns true. Otherwise
 * it sends an activity-navigation action with arguments 1, 0 and false.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoActivityAction;
import android.view.View;

import com.evtanix.android.component.PrewraningAddCondition;
import com.evtanix.middleware.MiddlewareProxy;

public class ToggleConditionClick implements View.OnClickListener {
   final PrewraningAddCondition condition;
   public ToggleConditionClick(PrewraningAddCondition condition) {
      this.condition = condition;
   }
   
   
   @Override
   public void onClick(View v) {
      // The branch is chosen only by the return value of isNotLoggedIn; the clicked view plays no
      // part.
      if (!PrewraningAddCondition.isNotLoggedIn(condition)) {
         EQGotoActivityAction request = new EQGotoActivityAction(1, 0, false);
         MiddlewareProxy.executorAction(request);
      } else {
         PrewraningAddCondition.submitConditions(condition);
      }
   }
}
