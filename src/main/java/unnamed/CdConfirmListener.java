/*
 * Confirms an action on one table row and dismisses the dialog. It reads four columns of the row
 * at the stored position and sends them as request 22279.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCCD;

public class CdConfirmListener implements DialogInterface.OnClickListener {
    final OTCCD owner;
    final int position;

    public CdConfirmListener(OTCCD owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int[] fields = {36676, 36770, 36771, 36772};
        // The position is fixed at construction, so the same row must still sit at that index when
        // the button is clicked.
        String[] values = {owner.ta.mTable.getData(position, 2606), owner.ta.mTable.getData(position, 2135), owner.ta.mTable.getData(position, 2141), owner.ta.mTable.getData(position, 2631)};
        owner.request0(22279, RequestParamFactory.create(fields, values).build());
        dialog.dismiss();
    }
}
