/*
 * Opens the fund query frame when the view is clicked, by handing a goto-frame action to the
 * middleware.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import android.view.View;

import com.evtanix.android.weituo.lof.LOFJJHB;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * LOF基金合并：跳转到基金查询页面
 */
public class LofFundQueryClickListener implements View.OnClickListener {

    final LOFJJHB page;

    public LofFundQueryClickListener(LOFJJHB page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        EQGotoFrameAction actionrequest = new EQGotoFrameAction(1, 3630);
        // The string parameter "HB" goes with index 0 to the target frame; the subscription page's
        // listener opens the same frame with "RG_SG" instead.
        actionrequest.setParam(new EQGotoParam(0, "HB"));
        MiddlewareProxy.executorAction(actionrequest);
    }
}
