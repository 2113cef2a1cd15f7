/*
 * Confirm listener of a dialog: it sends a goto-frame action built with 2642 and a type-5 param,
 * chosen from the owner's mode, and then dismisses the dialog.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;

class WeituoHostActionConfirmClickListener implements android.content.DialogInterface.OnClickListener {
   private final ConfirmActionDialogTask owner;

   WeituoHostActionConfirmClickListener(ConfirmActionDialogTask host) {
      this.owner = host;
   }

   @Override
   public void onClick(android.content.DialogInterface dialog, int which) {
      if (dialog != null) {
         EQGotoFrameAction request = new EQGotoFrameAction(0, 2642);
         // Mode 3073 puts 2642 in the param; any other mode, say 3072, puts 2668.
         request.setParam(new EQGotoParam(5, Integer.valueOf(this.owner.mode == 3073 ? 2642 : 2668)));
         MiddlewareProxy.executorAction(request);
         dialog.dismiss();
      }
   }
}
