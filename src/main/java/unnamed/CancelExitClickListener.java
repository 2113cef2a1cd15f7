/*
 * Negative-button handler for the exit-confirmation dialog built by ConfirmExitDialogTask; it only
 * closes the dialog.
 */
package unnamed;

class CancelExitClickListener implements android.content.DialogInterface.OnClickListener {
   private final ConfirmExitDialogTask owner;

   CancelExitClickListener(ConfirmExitDialogTask host) {
      this.owner = host;
   }

   @Override
   public void onClick(android.content.DialogInterface dialog, int which) {
      if (dialog != null) {
         dialog.dismiss();
      }
   }
}
