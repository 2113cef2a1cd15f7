/*
 * View click handler that closes the dialog passed at construction, or does nothing if that dialog
 * is null.
 */
package unnamed;

class MessageDialogDismissListener implements android.view.View.OnClickListener {
   private final WeituoLoginMessageDialogTask owner;
   private final android.app.Dialog dialog;

   MessageDialogDismissListener(WeituoLoginMessageDialogTask host, android.app.Dialog dialog2) {
      this.owner = host;
      this.dialog = dialog2;
   }

   @Override
   public void onClick(android.view.View view) {
      if (this.dialog != null) {
         this.dialog.dismiss();
      }
   }
}
