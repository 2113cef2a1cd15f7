/*
 * Positive-button handler for WebServiceClient's not-logged-in dialog. It builds an
 * EQGotoActivityAction from (1, 0, false), attaches an EQGotoParam made from 25 and null, and
 * hands it to MiddlewareProxy.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQAction;
import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;

class LoginDialogListener implements DialogInterface.OnClickListener {
   final WebServiceClient parent;

   LoginDialogListener(WebServiceClient parent) {
      this.parent = parent;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Despite the names, action holds the EQGotoParam and param holds the action.
      EQGotoParam action = new EQGotoParam(25, null);
      EQAction param = new EQGotoActivityAction(1, 0, false);
      param.setParam(action);
      MiddlewareProxy.executorAction(param);
   }
}
