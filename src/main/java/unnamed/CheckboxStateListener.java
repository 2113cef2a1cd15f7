/*
 * Keeps one slot of the owner page's selection array in step with a row checkbox, then refreshes
 * the page's open button and select-all state.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evtanix.android.weituo.otc.OTCkhPL;

/**
 * checkbox状态监听器
 */
public class CheckboxStateListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final OTCkhPL.RowAdapter parent;

    final int index;

    public CheckboxStateListener(OTCkhPL.RowAdapter parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The slot index is fixed at construction; checked writes 1, unchecked writes 0, and the
        // two updates run after the write so they see the new value.
        if (isChecked) {
            OTCkhPL.getSelected(parent.owner)[index] = 1;
        } else {
            OTCkhPL.getSelected(parent.owner)[index] = 0;
        }
        OTCkhPL.updateOpenButton(parent.owner);
        OTCkhPL.updateSelectAllState(parent.owner);
    }
}
