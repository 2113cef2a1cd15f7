/*
 * Opens the frame whose ID is parsed from the frame_id_about_weituo string from the dialog button.
 * It passes a PriceItem built from 3052, the priceitem_wt_id integer and the owner's rowSet,
 * wrapped in an EQGotoParam with 0.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQGotoParam;
import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCCPXQ;

public class ResultDialogListener implements DialogInterface.OnClickListener {
    final OTCCPXQ owner;

    public ResultDialogListener(OTCCPXQ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The string resource must hold a decimal integer, or parseInt throws
        // NumberFormatException.
        int actionId = Integer.parseInt(owner.getResources().getString(R.string.frame_id_about_weituo));
        PriceItem item = new PriceItem(3052, owner.getResources().getInteger(R.integer.priceitem_wt_id), new EQGotoParam(6, owner.rowSet));
        EQGotoParam param = new EQGotoParam(0, item);
        ExecutorActions.sendActionWithData(actionId, param);
    }
}
