package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.SelfStockXWContainer;
import com.evtanix.middleware.MiddlewareProxy;

public class SelfStockSurveyYesClickListener implements View.OnClickListener {
    final SelfStockXWContainer container;
    final Dialog dialog;

    public SelfStockSurveyYesClickListener(SelfStockXWContainer container, Dialog dialog) {
        this.container = container;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the browser page opens.
        if (dialog != null) {
            dialog.dismiss();
        }
        HexinCBASUtil.recordClickEvent("diaocha.tiyijian");
        EQGotoFrameAction request = new EQGotoFrameAction(1, 2804);
        BrowserTabInfo page = new BrowserTabInfo();
        // The page opens the URL held as the dialog message, with a title taken from a string
        // resource. It is passed as runtime param 19 with action 2804.
        page.url = SelfStockXWContainer.getDialogMessage(container);
        page.title = container.getContext().getString(2131166196);
        request.setParam(new EQParam(19, page));
        MiddlewareProxy.executorAction(request);
    }
}
