/*
 * On click, builds an OpenStopParam from the first element of each of the stop object's two value
 * arrays plus its extra parameter, and opens frame 2642 with it.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.xinan.SxzlXinanOpenAndStop;
import com.evtanix.middleware.MiddlewareProxy;

public class SxzlOpenStopClickListener implements View.OnClickListener {
    final SxzlXinanOpenAndStop stop;
    final Dialog dialog;

    public SxzlOpenStopClickListener(SxzlXinanOpenAndStop stop, Dialog dialog) {
        this.stop = stop;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SxzlXinanOpenAndStop.OpenStopParam request = stop.new OpenStopParam(SxzlXinanOpenAndStop.getFirstValues(stop)[0], SxzlXinanOpenAndStop.getSecondValues(stop)[0], SxzlXinanOpenAndStop.getExtraParam(stop));
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2642);
        // The request travels as a goto parameter of type 5, and the navigation frame id is set to
        // the same 2642 as the target frame.
        EQGotoParam param = new EQGotoParam(5, request);
        action.setParam(param);
        action.setPageNaviFrameId(2642);
        MiddlewareProxy.executorAction(action);
        // The dialog is closed only after the action is dispatched.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
