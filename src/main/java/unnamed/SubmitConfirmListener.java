/*
 * Jumps to action 3649 from the dialog button, passing 6 and the owner's rowSet as the goto
 * parameter; this handler makes no dismiss call.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCCPXQ;

public class SubmitConfirmListener implements DialogInterface.OnClickListener {
    final OTCCPXQ owner;

    public SubmitConfirmListener(OTCCPXQ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ExecutorActions.sendActionWithData(3649, new EQGotoParam(6, owner.rowSet));
    }
}
