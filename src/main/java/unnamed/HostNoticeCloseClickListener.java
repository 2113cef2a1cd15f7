/*
 * Button handler of the host notice dialog: it closes the dialog it is called for, and skips a
 * null one.
 */
package unnamed;

class HostNoticeCloseClickListener implements android.content.DialogInterface.OnClickListener {
   private final HostNoticeDialogTask owner;

   HostNoticeCloseClickListener(HostNoticeDialogTask host) {
      this.owner = host;
   }

   @Override
   public void onClick(android.content.DialogInterface dialog, int which) {
      if (dialog != null) {
         dialog.dismiss();
      }
   }
}
