/*
 * Handles a button on a RiskTest warning dialog; the RiskTest reference is never used, and
 * dismissing still runs any dismiss listener registered on the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.base.RiskTest;

public class RiskTestWarnDismissClickListener implements View.OnClickListener {
    final RiskTest test;
    final Dialog dialog;

    public RiskTestWarnDismissClickListener(RiskTest riskTest, Dialog dialog) {
        this.test = riskTest;
        this.dialog = dialog;
    }

    /**
     * Closes the dialog and changes nothing else.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
