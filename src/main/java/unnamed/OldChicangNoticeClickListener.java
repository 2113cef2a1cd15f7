/*
 * Click handler that dismisses its dialog, then posts an EQGotoFrameAction for 3423 through the
 * middleware, passing 3423 again as the goto parameter.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChicangPageOld;
import com.evtanix.middleware.MiddlewareProxy;

public class OldChicangNoticeClickListener implements View.OnClickListener {
    final Dialog dialog;
    final WeiTuoChicangPageOld page;

    public OldChicangNoticeClickListener(WeiTuoChicangPageOld page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Unlike the sibling handlers, this one leaves the dismiss listener attached, so any
        // listener on this dialog still fires for this dismiss.
        this.dialog.dismiss();
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 3423);
        actionRequest.setParam(new EQGotoParam(5, Integer.valueOf(3423)));
        MiddlewareProxy.executorAction(actionRequest);
    }
}
