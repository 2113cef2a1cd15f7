/*
 * Handles GGTPage's title-bar menu. Item 0 navigates to frame 2309 with the fixed third argument
 * 2246. Item 1 opens common-browser frame 2804 built from two resource strings. Other ids open the
 * url through GGTPage.openUrl when it is flagged external and is non-empty. Unlike the
 * ExpandablePage menu, no statistics tag is sent.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.TitleBarLeftPopMoreView;
import com.evtanix.android.component.hangqing.GGTPage;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Click listener for GGT page menu.
 * Handles menu item selection and external URL.
 */
public class GGTMenuListener implements TitleBarLeftPopMoreView.OnMenuItemClickListener {
    final GGTPage page;

    public GGTMenuListener(GGTPage page) {
        this.page = page;
    }

    @Override
    public void onMenuItemClick(int menuId, boolean isExternal, String url) {
        if (menuId == 0) {
            // "kanzijin" capital view button
            EQGotoPageNaviAction action = new EQGotoPageNaviAction(1, 2309, 2246);
            MiddlewareProxy.executorAction(action);
        } else if (menuId == 1) {
            // "wencai" search browser
            EQGotoFrameAction request = new EQGotoFrameAction(1, 2804);
            request.setReplaceOld(true);
            // The second string read here is passed first to createCommonBrowserEnity, the same
            // order the other menu listeners use.
            String titleStr = page.getResources().getString(2131166628);
            String suffix = page.getResources().getString(2131166627);
            EQGotoParam action = new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(suffix, titleStr));
            request.setParam(action);
            MiddlewareProxy.executorAction(request);
        } else if (isExternal && url != null && url.length() > 0) {
            GGTPage.openUrl(page, url);
        }
    }
}
