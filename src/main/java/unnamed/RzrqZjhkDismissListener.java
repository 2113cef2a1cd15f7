/*
 * Click listener that dismisses the dialog captured at construction, skipping the call when that
 * dialog is null, whichever view was clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZjhk;

public class RzrqZjhkDismissListener implements View.OnClickListener {

    final RzrqZjhk zjhk;
    final Dialog dialog;

    public RzrqZjhkDismissListener(RzrqZjhk zjhk, Dialog dialog) {
        this.zjhk = zjhk;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        if(dialog != null)
            dialog.dismiss();
    }
}
