/*
 * Click handler that closes the return-message dialog. It does nothing when the dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqFirstPage;

public class RetMsgDismissListener implements View.OnClickListener {
    final RzrqFirstPage page;
    final Dialog dialog;

    public RetMsgDismissListener(RzrqFirstPage page, Dialog dialog) {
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
