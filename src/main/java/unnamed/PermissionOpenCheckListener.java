/*
 * Keeps the option list in step with the checkbox at one position. Checking it resets the list and
 * records the position as selected. Either way, the item at that position takes the new checked
 * state.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evtanix.android.weituo.microloan.MicroLoanPermissionOpen;

public class PermissionOpenCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MicroLoanPermissionOpen.OptionAdapter holder;
    final int position;

    public PermissionOpenCheckListener(MicroLoanPermissionOpen.OptionAdapter adapter, int position) {
        this.holder = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Runs before the final setChecked, so this item's own state is written last.
            this.holder.page.resetList();
            MicroLoanPermissionOpen.setSelectedPosition(this.holder.page, this.position);
        }
        // Runs for both checking and unchecking; unchecking does not change the selected position.
        MicroLoanPermissionOpen.getItems(this.holder.page).get(this.position).setChecked(isChecked);
    }
}
