/*
 * Item listener for a MicroloanAddPledgeCustom page's spinner expand view. When the view is tagged
 * "htbh", the tapped position becomes the selected index, its item text fills the value view, the
 * input view is locked and fields then details are refreshed; the popup closes in every case.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.microloan.MicroloanAddPledgeCustom;

public class PledgeItemSelectListener implements HexinSpinnerExpandView.SpinnerExpandListener {
    final MicroloanAddPledgeCustom pledgeCustom;

    public PledgeItemSelectListener(MicroloanAddPledgeCustom microloanaddpledgecustom) {
        pledgeCustom = microloanaddpledgecustom;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l, int j) {
        // getTag() must not be null here; any other tag skips the selection and only closes the
        // popup.
        if (MicroloanAddPledgeCustom.getSpinnerExpandView(pledgeCustom).getTag().equals("htbh")) {
            MicroloanAddPledgeCustom.setSelectedIndex(pledgeCustom, i);
            // Reads the item back through the stored index, so position i must be within the items
            // array; for example, i = 2 needs at least three items.
            MicroloanAddPledgeCustom.getValueView(pledgeCustom).setText(MicroloanAddPledgeCustom.getItems(pledgeCustom)[MicroloanAddPledgeCustom.getSelectedIndex(pledgeCustom)]);
            MicroloanAddPledgeCustom.getInputView(pledgeCustom).setEnabled(false);
            MicroloanAddPledgeCustom.refreshFields(pledgeCustom);
            MicroloanAddPledgeCustom.refreshDetails(pledgeCustom);
        }
        // Outside the if, so every tap closes the popup.
        MicroloanAddPledgeCustom.getPopupWindow(pledgeCustom).dismiss();
    }
}
