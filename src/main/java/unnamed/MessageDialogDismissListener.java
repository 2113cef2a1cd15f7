package unnamed;

/**
 * OK button of the message dialog; it closes the dialog it was created with.
 */
class MessageDialogDismissListener implements android.view.View.OnClickListener {
   private final ShowMessageDialogTask3 owner;
   private final android.app.Dialog dialog;

   MessageDialogDismissListener(ShowMessageDialogTask3 host, android.app.Dialog dialog2) {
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
