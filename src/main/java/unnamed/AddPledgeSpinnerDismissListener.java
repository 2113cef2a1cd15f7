/*
 * When the pledge spinner's popup closes, the expanded spinner view held by
 * MicroloanAddPledgeCustom has its data cleared and is then dropped, both through that class's
 * static accessors, so a later opening starts from a fresh view.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.microloan.MicroloanAddPledgeCustom;

public class AddPledgeSpinnerDismissListener implements PopupWindow.OnDismissListener {
    final MicroloanAddPledgeCustom pledgeCustom;

    public AddPledgeSpinnerDismissListener(MicroloanAddPledgeCustom microloanaddpledgecustom) {
        pledgeCustom = microloanaddpledgecustom;
    }

    @Override
    public void onDismiss() {
        // Expects the spinner view to be set; it is cleared, then released.
        MicroloanAddPledgeCustom.getSpinnerExpandView(pledgeCustom).clearData();
        MicroloanAddPledgeCustom.setSpinnerExpandView(pledgeCustom, null);
    }
}
