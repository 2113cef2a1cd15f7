/*
 * On click, flips the disclaimer page's agree check box and then enables confirm exactly when the
 * box is now checked, so confirm always follows the box.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoAddThirdAccountDisclaimerPage;

public class DisclaimerAgreeToggleListener implements View.OnClickListener {
    final WeituoAddThirdAccountDisclaimerPage disclaimerPage;

    public DisclaimerAgreeToggleListener(WeituoAddThirdAccountDisclaimerPage disclaimerPage) {
        this.disclaimerPage = disclaimerPage;
    }

    @Override
    public void onClick(View v) {
        WeituoAddThirdAccountDisclaimerPage.getAgreeCheck(this.disclaimerPage).setChecked(!WeituoAddThirdAccountDisclaimerPage.getAgreeCheck(this.disclaimerPage).isChecked());
        // The state is read after the flip, so confirm matches the new value and not the old one.
        WeituoAddThirdAccountDisclaimerPage.setConfirmEnabled(this.disclaimerPage, WeituoAddThirdAccountDisclaimerPage.getAgreeCheck(this.disclaimerPage).isChecked());
    }
}
