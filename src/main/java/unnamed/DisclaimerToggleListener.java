/*
 * Each click inverts the disclaimer page's agree check box, then sets whether confirm is enabled
 * from the box's new checked state.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoAddThirdAccountDisclaimerPage;

public class DisclaimerToggleListener implements View.OnClickListener {
    final WeituoAddThirdAccountDisclaimerPage disclaimerPage;

    public DisclaimerToggleListener(WeituoAddThirdAccountDisclaimerPage disclaimerPage) {
        this.disclaimerPage = disclaimerPage;
    }

    @Override
    public void onClick(View v) {
        WeituoAddThirdAccountDisclaimerPage.getAgreeCheck(disclaimerPage).setChecked(!WeituoAddThirdAccountDisclaimerPage.getAgreeCheck(disclaimerPage).isChecked());
        // The state is read after setChecked, so a click that unchecks the box also disables
        // confirm.
        WeituoAddThirdAccountDisclaimerPage.setConfirmEnabled(disclaimerPage, WeituoAddThirdAccountDisclaimerPage.getAgreeCheck(disclaimerPage).isChecked());
    }
}
