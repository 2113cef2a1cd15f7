/*
 * On click, opens frame 3848 with an EQTechStockInfo built from the name and code shown on
 * NewStockPurchaseInfo. The navigation pair 2607, 2682 is set on that info, and it is sent as an
 * EQGotoParam of type 21.
 */
package unnamed;

import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.xgsgthree.NewStockPurchaseInfo;
import com.evtanix.middleware.MiddlewareProxy;

public class PurchaseInfoSubmitClickListener implements View.OnClickListener {
    final NewStockPurchaseInfo page;

    public PurchaseInfoSubmitClickListener(NewStockPurchaseInfo info) {
        page = info;
    }

    @Override
    public void onClick(View view) {
        EQGotoFrameAction req = new EQGotoFrameAction(0, 3848);
        // Unlike the share listeners, the code is taken as displayed, without normalizeStockCode.
        EQTechStockInfo reqParam = new EQTechStockInfo(
                NewStockPurchaseInfo.getNameText(page).getText().toString(),
                NewStockPurchaseInfo.getCodeText(page).getText().toString());
        reqParam.setPageNavi(2607, 2682);
        req.setParam(new EQGotoParam(21, reqParam));
        MiddlewareProxy.executorAction(req);
    }
}
