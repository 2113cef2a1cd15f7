/*
 * Positive-button handler for the exit-confirmation dialog: it asks the middleware to jump to
 * frame 3008 and then closes the dialog.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

class ConfirmExitClickListener implements android.content.DialogInterface.OnClickListener {
   private final ConfirmExitDialogTask owner;

   ConfirmExitClickListener(ConfirmExitDialogTask host) {
      this.owner = host;
   }

   @Override
   public void onClick(android.content.DialogInterface dialog, int which) {
      // When no dialog is passed, both the frame jump and the dismiss are skipped.
      if (dialog != null) {
         MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3008));
         dialog.dismiss();
      }
   }
}
