/*
 * Navigates to the page id given at construction, attaching a stock-info parameter that carries
 * the id as text under "pageFlage" together with a page navigation pair of 3423 and the id.
 */
package unnamed;

import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.WeituoLoginForSpecial;
import com.evtanix.middleware.MiddlewareProxy;

public class OpenPageRunnable implements Runnable {
    final WeituoLoginForSpecial page;
    final int pageId;

    public OpenPageRunnable(WeituoLoginForSpecial page, int pageId) {
        this.page = page;
        this.pageId = pageId;
    }

    @Override
    public void run() {
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, this.pageId);
        // The id becomes text by concatenation with an empty string, so 3200 becomes "3200".
        EQTechStockInfo requestParams = new EQTechStockInfo("pageFlage", "" + this.pageId);
        requestParams.setPageNavi(3423, this.pageId);
        // The type 21 goto parameter wraps the stock-info object.
        actionRequest.setParam(new EQGotoParam(21, requestParams));
        // The page navi frame id matches the param key 3423.
        actionRequest.setPageNaviFrameId(3423);
        MiddlewareProxy.executorAction(actionRequest);
    }
}
