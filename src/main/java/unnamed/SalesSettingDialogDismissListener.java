package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.content.DialogInterface;

import com.evtanix.android.component.SalesSetting;
import com.evtanix.middleware.MiddlewareProxy;

public class SalesSettingDialogDismissListener implements DialogInterface.OnDismissListener {
    final SalesSetting setting;
    final int actionId;

    public SalesSettingDialogDismissListener(SalesSetting setting, int actionId) {
        this.setting = setting;
        this.actionId = actionId;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        // The page is logged on every dismissal. Only action id 3026 also fires a follow-up
        // action, which is not animated and carries -1 as its parameter.
        HexinCBASUtil.recordPage(2015, 0);
        if (actionId == 3026) {
            EQGotoFrameAction request = new EQGotoFrameAction(0, 2012);
            request.setParam(new EQParam(0, Integer.valueOf(-1)));
            request.setRuningInUIThread(false);
            MiddlewareProxy.executorAction(request);
        }
    }
}
