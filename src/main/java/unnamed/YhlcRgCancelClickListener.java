/*
 * Cancel handler of a ShowConfirmDialogRunnable3 dialog: it sends nothing, only closes the dialog,
 * and skips a null one; the owner is never read.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class YhlcRgCancelClickListener implements View.OnClickListener {
  final ShowConfirmDialogRunnable3 owner;
  final Dialog dialog;

  YhlcRgCancelClickListener(final ShowConfirmDialogRunnable3 owner,
                         final Dialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  public void onClick(View v) {
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
