package unnamed;

import android.widget.CompoundButton;

import com.evtanix.android.weituo.kfsjj.KFSJJkh;

/**
 * Check box of one row on the fund account-opening page: the row's check mark is kept, and the
 * confirm button and the select-all label follow.
 */
public class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final KFSJJkh page;
    final int position;

    public ItemCheckedListener(KFSJJkh page, int position) {
        this.page = page;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int[] flags = KFSJJkh.getCheckedFlags(page);
        if (flags != null && position < flags.length) {
            flags[position] = isChecked ? 1 : 0;
            KFSJJkh.refreshConfirmState(page);
            KFSJJkh.refreshSelectAllText(page);
        }
    }
}
