/*
 * Click handler that ignores which view was clicked and runs, through the middleware, an
 * EQGotoFrameAction built from 1 and 2974.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.bjhg.OpenEndedFundNaviBar;
import com.evtanix.middleware.MiddlewareProxy;

public class NaviBarClickListener implements View.OnClickListener {
    final OpenEndedFundNaviBar navBar;

    public NaviBarClickListener(OpenEndedFundNaviBar naviBar) {
        this.navBar = naviBar;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy
                .executorAction(new EQGotoFrameAction(1, 2974));
    }
}
