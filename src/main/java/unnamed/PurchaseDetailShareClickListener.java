/*
 * On click, builds a stock-detail browser entry for the code shown on NewStockPurchaseDetailThree
 * and opens it in frame 1727. The displayed code is first normalized by TradeFunctionHelper, then
 * substituted into a URL format read from resources.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.weituo.xgsgthree.NewStockPurchaseDetailThree;
import com.evtanix.middleware.MiddlewareProxy;

public class PurchaseDetailShareClickListener implements View.OnClickListener {
    final NewStockPurchaseDetailThree page;

    public PurchaseDetailShareClickListener(NewStockPurchaseDetailThree three) {
        page = three;
    }

    @Override
    public void onClick(View view) {
        // For example, a shown code of 730001 becomes 600001 before formatting, while codes
        // without a mapped prefix pass through unchanged.
        String stockCode = TradeFunctionHelper.normalizeStockCode(NewStockPurchaseDetailThree.getCodeText(page).getText().toString());
        String url = page.getContext().getResources().getString(2131166383);
        EQGotoFrameAction req = new EQGotoFrameAction(1, 1727);
        // String.format places the code into the resource's format; the browser entry gets the
        // fixed title 新股详情 and "no" as its last argument.
        EQGotoParam param = new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity("新股详情", String.format(url, stockCode), "no"));
        req.setParam(param);
        MiddlewareProxy.executorAction(req);
    }
}
