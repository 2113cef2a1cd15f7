/*
 * Click listener that first dismisses the dialog it was given and then sends an
 * activity-navigation action with arguments 1, 0 and false through the middleware. The clicked
 * view plays no part.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoActivityAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.PrewraningAddCondition;
import com.evtanix.middleware.MiddlewareProxy;

public class ConfirmDismissClick implements View.OnClickListener {
   final PrewraningAddCondition condition;
   final Dialog dialog;
   public ConfirmDismissClick(PrewraningAddCondition condition, Dialog dialog) {
      this.condition = condition;
      this.dialog = dialog;
   }
   @Override
   public void onClick(View v) {
      dialog.dismiss();
        EQGotoActivityAction request = new EQGotoActivityAction(1, 0, false);
        MiddlewareProxy.executorAction(request);
   }
}
