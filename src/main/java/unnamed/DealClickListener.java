/*
 * Each click, whatever view sent it, hands a fresh EQBackAction to MiddlewareProxy.executorAction,
 * so the middleware does the navigation rather than this handler.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.otc.OTCDeal;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 场外协议文档页：按钮关闭文档页，回到上一页
 */
public class DealClickListener implements View.OnClickListener {
    final OTCDeal page;

    public DealClickListener(OTCDeal page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }
}
