/*
 * Button handler passed to DialogFactory.createConfirmDialog. When the confirm view's checkbox is
 * checked it calls handleConfirmRequest and dismisses the dialog; otherwise it shows a toast and
 * leaves the dialog open.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.evtanix.android.view.AppropriateManagerConfirmView;

class ConfirmDialogCallback
  implements DialogFactory.ButtonClickListener
{
  final AppropriateManagerDialog owner;
  final String toastText;
  final AppropriateManagerConfirmView confirmView;

  ConfirmDialogCallback(AppropriateManagerDialog dialog, AppropriateManagerConfirmView view, String text)
  {
    this.owner = dialog;
    this.confirmView = view;
    this.toastText = text;
  }

  public void onButtonClick(View view, Dialog dialog)
  {
    // With no confirm view the click does nothing.
    if (this.confirmView != null)
    {
      boolean checked = this.confirmView.getCheckstatus();
      if (checked)
      {
        if (this.owner.callback != null)
          this.owner.callback.handleConfirmRequest();
        if (dialog != null)
          dialog.dismiss();
      }
      else
      {
        Toast.makeText(this.owner.context, this.toastText, Toast.LENGTH_SHORT).show();
      }
    }
  }
}
