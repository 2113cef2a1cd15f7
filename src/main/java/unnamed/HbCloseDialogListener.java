/*
 * Click handler that only dismisses the given dialog and skips a null one; the stored page is kept
 * but not read, so clicking sends no request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.jjphyw.JjphywJJHB;

public class HbCloseDialogListener implements View.OnClickListener {
    final JjphywJJHB page;
    final Dialog dialog;

    public HbCloseDialogListener(JjphywJJHB page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
