/*
 * Jumps to action 3647 from the dialog button, with 6 and the owner's rowSet; this handler makes
 * no dismiss call.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCDZHT;

public class DzhtSubmitListener implements DialogInterface.OnClickListener {
    final OTCDZHT owner;

    public DzhtSubmitListener(OTCDZHT owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EQGotoParam param = new EQGotoParam(6, owner.rowSet);
        ExecutorActions.sendActionWithData(3647, param);
    }
}
