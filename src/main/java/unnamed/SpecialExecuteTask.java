package unnamed;

import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;
import com.evtanix.middleware.MiddlewareProxy;

public class SpecialExecuteTask implements Runnable {
    final int pageId;
    final WeituoFirstPageForSpecial page;

    public SpecialExecuteTask(WeituoFirstPageForSpecial page, int i) {
        this.page = page;
        this.pageId = i;
    }

    @Override
    public void run() {
        EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(0, this.pageId);
        // The page id is sent twice: as text under "pageFlage" and as an int under key 3423, which
        // is also set as the page navi frame id.
        EQTechStockInfo mtype = new EQTechStockInfo("pageFlage", "" + this.pageId);
        mtype.setPageNavi(3423, this.pageId);
        actionRequest2.setParam(new EQGotoParam(21, mtype));
        actionRequest2.setPageNaviFrameId(3423);
        MiddlewareProxy.executorAction(actionRequest2);
    }
}
