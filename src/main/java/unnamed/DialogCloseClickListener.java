/*
 * View click handler that closes the dialog it was built with and sends no request; when that
 * dialog is null, the click does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.cnjj.CNJJjjsh;

public class DialogCloseClickListener implements View.OnClickListener {
    final CNJJjjsh host;
    final Dialog dialog;

    public DialogCloseClickListener(CNJJjjsh h, Dialog d) {
        host = h; dialog = d;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) dialog.dismiss();
    }
}
