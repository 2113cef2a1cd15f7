/*
 * Click handler for the HFOpenBrowser component that closes the dialog it was built with.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.webjs.HFOpenBrowser;

public class SdcardTipDismissClickListener implements View.OnClickListener {
    final HFOpenBrowser browser;
    final Dialog dialog;

    public SdcardTipDismissClickListener(HFOpenBrowser browser, Dialog dialog) {
        this.browser = browser;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With a null dialog the click does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
