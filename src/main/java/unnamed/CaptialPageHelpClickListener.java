/*
 * Click handler for the help item. It closes the more popup, logs "shezhi.bangzhu", and runs a
 * frame action to frame id 2804. The action carries a browser entity built from resource strings
 * 2131168844 as param and 2131168932 as title.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.MyTradeCaptialPage;
import com.evtanix.middleware.MiddlewareProxy;

public class CaptialPageHelpClickListener implements View.OnClickListener {
    final MyTradeCaptialPage page;

    public CaptialPageHelpClickListener(MyTradeCaptialPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        if (MyTradeCaptialPage.getMorePopup(this.page) != null) {
            MyTradeCaptialPage.getMorePopup(this.page).dismiss();
        }
        HexinCBASUtil.logEvent("shezhi.bangzhu");
        EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(1, 2804);
        String title = this.page.getResources().getString(2131168932);
        String param = this.page.getResources().getString(2131168844);
        // Parameter type 19 wraps the entity returned by
        // CommonBrowserLayout.createCommonBrowserEnity, which takes param first and title second.
        actionRequest2.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(param, title)));
        MiddlewareProxy.executorAction(actionRequest2);
    }
}
