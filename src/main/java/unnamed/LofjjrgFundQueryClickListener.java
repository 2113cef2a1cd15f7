/*
 * Opens the fund query frame on click by passing a goto-frame action to the middleware.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import android.view.View;

import com.evtanix.android.weituo.component.lof.LOFjjrg;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * lof基金认购：跳转到基金查询页面
 */
public class LofjjrgFundQueryClickListener implements View.OnClickListener {

    final LOFjjrg page;

    public LofjjrgFundQueryClickListener(LOFjjrg page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        EQGotoFrameAction actionrequest = new EQGotoFrameAction(1, 3630);
        // Index 0 carries "RG_SG" to the same frame that the merge page opens with "HB".
        actionrequest.setParam(new EQGotoParam(0, "RG_SG"));
        MiddlewareProxy.executorAction(actionrequest);
    }
}
