package unnamed;

import android.content.DialogInterface;

/**
 * The cancel button of WebServiceClient's not-logged-in dialog: only dismisses it, no login is opened.
 * (WebServiceClient named it CancelClickListener, a name the tree gives to BuyDialogFragment's cancel listener.)
 */
class LoginDialogCancelListener implements DialogInterface.OnClickListener {
   final WebServiceClient parent;

   LoginDialogCancelListener(WebServiceClient parent) {
      this.parent = parent;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
