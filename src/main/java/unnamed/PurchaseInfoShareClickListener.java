/*
 * On click, opens a browser entry in frame 1727 for the stock code shown on NewStockPurchaseInfo,
 * using the same steps as the detail page's share listener. The code goes through
 * TradeFunctionHelper.normalizeStockCode before it fills the URL format from resources.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.weituo.xgsgthree.NewStockPurchaseInfo;
import com.evtanix.middleware.MiddlewareProxy;

public class PurchaseInfoShareClickListener implements View.OnClickListener {
    final NewStockPurchaseInfo page;

    public PurchaseInfoShareClickListener(NewStockPurchaseInfo info) {
        page = info;
    }

    @Override
    public void onClick(View view) {
        String stockCode = TradeFunctionHelper.normalizeStockCode(NewStockPurchaseInfo.getCodeText(page).getText().toString());
        // String.format places the normalized code into this format; the browser entry gets the
        // fixed title 新股详情 and "no" as its last argument.
        String url = page.getContext().getResources().getString(2131166383);
        EQGotoFrameAction req = new EQGotoFrameAction(1, 1727);
        EQGotoParam param = new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity("新股详情", String.format(url, stockCode), "no"));
        req.setParam(param);
        MiddlewareProxy.executorAction(req);
    }
}
