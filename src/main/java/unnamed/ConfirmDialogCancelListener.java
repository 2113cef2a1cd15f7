/*
 * Cancel button of the confirm dialog: it dismisses the dialog if one is held and then calls
 * clearStock, which runs even without a dialog.
 */
package unnamed;

import android.view.View;

class ConfirmDialogCancelListener
  implements View.OnClickListener
{
  final AppropriateManagerDialog owner;

  ConfirmDialogCancelListener(AppropriateManagerDialog dialog)
  {
    this.owner = dialog;
  }

  public void onClick(View view)
  {
    if (this.owner.confirmDialog != null)
      this.owner.confirmDialog.dismiss();

    if (this.owner.callback != null)
      this.owner.callback.clearStock();
  }
}
