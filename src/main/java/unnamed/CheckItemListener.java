/*
 * Checkbox listener for one row of the JHLCkh company list: it records the row's checked state as
 * 1 or 0 in the owner's check-state array, then refreshes the selection and the submit button.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evtanix.android.weituo.jhlc.JHLCkh;

public class CheckItemListener implements CompoundButton.OnCheckedChangeListener {

    final JHLCkh.CompanyListAdapter owner;
    final int index;

    public CheckItemListener(JHLCkh.CompanyListAdapter adapter, int index) {
        this.owner = adapter;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // index must lie within the check-state array, or this store throws.
            JHLCkh.getCheckStates(this.owner.outer)[this.index] = 1;
        } else {
            JHLCkh.getCheckStates(this.owner.outer)[this.index] = 0;
        }
        // The refresh calls run after the state is stored, so both see the new value.
        JHLCkh.refreshSelection(this.owner.outer);
        JHLCkh.updateSubmitButton(this.owner.outer);
    }
}
