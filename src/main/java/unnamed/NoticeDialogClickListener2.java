package unnamed;

/**
 * The notice's only button. It closes the dialog and ignores a null one.
 */
class NoticeDialogClickListener2 implements android.content.DialogInterface.OnClickListener {
   private final NoticeDialogTask2 owner;

   NoticeDialogClickListener2(NoticeDialogTask2 host) {
      this.owner = host;
   }

   @Override
   public void onClick(android.content.DialogInterface dialog, int which) {
      if (dialog != null) {
         dialog.dismiss();
      }
   }
}
