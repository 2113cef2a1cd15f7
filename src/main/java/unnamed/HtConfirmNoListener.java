/*
 * Click handler that only dismisses the held alert dialog. It does nothing when that dialog is
 * null.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqFirstPage;

public class HtConfirmNoListener implements View.OnClickListener {
    final RzrqFirstPage page;
    final AlertDialog dialog;

    public HtConfirmNoListener(RzrqFirstPage page, AlertDialog dialog) {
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
