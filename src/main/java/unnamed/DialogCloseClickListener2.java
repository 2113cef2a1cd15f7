package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Button close; the dismiss listener then resets loginRequested and may open the main frame.
 */
class DialogCloseClickListener2 implements View.OnClickListener {
    final ShowDialogRunnable2 owner;
    final Dialog dialog;

    DialogCloseClickListener2(ShowDialogRunnable2 r, Dialog d) {
        owner = r; dialog = d;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) dialog.dismiss();
    }
}
