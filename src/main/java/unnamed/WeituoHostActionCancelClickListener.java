/*
 * Dialog button listener that dismisses the dialog it was clicked in, for any button, and does
 * nothing when the framework passes a null dialog.
 */
package unnamed;

class WeituoHostActionCancelClickListener implements android.content.DialogInterface.OnClickListener {
   private final ConfirmActionDialogTask owner;

   WeituoHostActionCancelClickListener(ConfirmActionDialogTask host) {
      this.owner = host;
   }

   @Override
   public void onClick(android.content.DialogInterface dialog, int which) {
      if (dialog != null) {
         dialog.dismiss();
      }
   }
}
