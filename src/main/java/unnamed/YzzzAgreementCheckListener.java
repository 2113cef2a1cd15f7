/*
 * Keeps the WeituoYzzzAgreement page's confirm button enabled only while the agreement box is
 * checked: each check change sets the button's enabled state to match isChecked.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evtanix.android.weituo.component.WeituoYzzzAgreement;

public class YzzzAgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

    final WeituoYzzzAgreement agreement;

    public YzzzAgreementCheckListener(WeituoYzzzAgreement agreement) {
        this.agreement = agreement;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            WeituoYzzzAgreement.getConfirmButtonOf(agreement).setEnabled(true);
        } else {
            WeituoYzzzAgreement.getConfirmButtonOf(agreement).setEnabled(false);
        }
    }
}
