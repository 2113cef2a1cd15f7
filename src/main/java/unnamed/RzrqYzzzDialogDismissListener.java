/*
 * Click listener that dismisses the dialog captured at construction and does nothing when that
 * dialog is null. It never reads the clicked view, so it fits any button.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqYzzzTransform;

public class RzrqYzzzDialogDismissListener implements View.OnClickListener {

    final RzrqYzzzTransform transform;
    final Dialog dialog;

    public RzrqYzzzDialogDismissListener(RzrqYzzzTransform transform, Dialog dialog) {
        this.transform = transform;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        if(dialog != null)
            dialog.dismiss();
    }
}
