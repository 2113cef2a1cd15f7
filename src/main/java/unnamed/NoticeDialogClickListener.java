/*
 * Button of the notice dialog. It dismisses the dialog and calls clearStock, but only while the
 * owner still holds the dialog, so after close a click does nothing.
 */
package unnamed;

import android.view.View;

class NoticeDialogClickListener
  implements View.OnClickListener
{
  final AppropriateManagerDialog owner;

  NoticeDialogClickListener(AppropriateManagerDialog dialog)
  {
    this.owner = dialog;
  }

  public void onClick(View view)
  {
    if (this.owner.noticeDialog != null)
    {
      this.owner.noticeDialog.dismiss();
      if (this.owner.callback != null)
        this.owner.callback.clearStock();
    }
  }
}
