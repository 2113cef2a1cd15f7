/*
 * Click listener on the open-multi-accounts protocol page. It first sends a fixed key through
 * sendPagefunctionPointCBAS. It then builds a goto-frame action for frame 2938 that carries the
 * page's runtime param and hands it to MiddlewareProxy to execute.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.pwdseting.OpenMultiAccountsProtocalPage;
import com.evtanix.middleware.MiddlewareProxy;

public class OpenMultiAccountsClickListener implements View.OnClickListener {

    final OpenMultiAccountsProtocalPage page;

    public OpenMultiAccountsClickListener(OpenMultiAccountsProtocalPage page) {
        
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        
        HexinCBASUtil.sendPagefunctionPointCBAS("kaiqi");
        EQGotoFrameAction action = new EQGotoFrameAction(1, 2938);
        action.setParam(OpenMultiAccountsProtocalPage.getRuntimeParam(page));
        MiddlewareProxy.executorAction(action);
    }
}
