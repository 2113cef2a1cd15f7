/*
 * Click handler that closes the dialog, if there is one, and then records in preferences that the
 * risk tip has been acknowledged.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqFirstPage;

public class ConfirmDialogNoListener implements View.OnClickListener {
    final RzrqFirstPage page;
    final Dialog dialog;

    public ConfirmDialogNoListener(RzrqFirstPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The preference is written even when the dialog is null. DefaultPromptRequester skips the
        // tip once this flag is true and its saved version still matches the server's.
        SPConfig.saveBooleanSPValue(page.getContext(), "sp_rzrq_fxjs_flag", "sp_rzrq_fxjs_flag", true);
    }
}
