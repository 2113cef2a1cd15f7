/*
 * Dismiss listener that jumps to a frame whenever the dialog closes. The target is 3911 unless the
 * owner says a jump is needed, and then it is 4629 for type 3004 and 4644 otherwise.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoFxgpjyXYQS;
import com.evtanix.middleware.MiddlewareProxy;

//dialog消失时监听器
public class XyqsDismissListener implements DialogInterface.OnDismissListener {
    final WeiTuoFxgpjyXYQS owner;
    final int type;

    public XyqsDismissListener(WeiTuoFxgpjyXYQS owner, int type) {
        this.owner = owner;
        this.type = type;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        EQGotoFrameAction action = new EQGotoFrameAction(0, 3911);
        EQGotoParam param = new EQGotoParam(5, 3911);
        // Example: with needJump true and type 3004 the frame becomes 4629, but the parameter
        // still carries 3911.
        if (WeiTuoFxgpjyXYQS.needJump(owner)) {
            if (type == 3004) {
                action.setGotoFrameId(4629);
            } else {
                action.setGotoFrameId(4644);
            }
        }

        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }
}
