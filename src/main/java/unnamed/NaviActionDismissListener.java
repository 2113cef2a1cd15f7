/*
 * Click handler on a WeituoMicroloanPageNavi dialog. It first asks the middleware to go to frame
 * 3417, then dismisses the dialog.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.WeituoMicroloanPageNavi;
import com.evtanix.middleware.MiddlewareProxy;

public class NaviActionDismissListener implements android.view.View.OnClickListener {

    final WeituoMicroloanPageNavi pageNavi;
    final Dialog naviDialog;

    public NaviActionDismissListener(WeituoMicroloanPageNavi navi, Dialog dialog) {
        pageNavi = navi;
        naviDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 3417);
        actionRequest.setParam(new EQGotoParam(5, Integer.valueOf(3417)));
        MiddlewareProxy.executorAction(actionRequest);
        // Navigation has already been requested at this point, so a null dialog still navigates
        // and only skips the dismiss.
        if (naviDialog != null) {
            naviDialog.dismiss();
        }
    }

}
