/*
 * Dispatches the title bar's pop-up menu choices for an ExpandablePage. Items 0 and 1 each store a
 * statistics tag in page.title, send it through HexinCBASUtil and then hand a navigation action to
 * MiddlewareProxy. Any other id is treated as an external link and is opened only when isExternal
 * is true and the url is non-empty.
 */
package unnamed;

import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.TitleBarLeftPopMoreView;
import com.evtanix.android.component.hangqing.ExpandablePage;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Menu item click listener for ExpandablePage.
 * Handles menu item selections: kanzijin (capital flow), wencai (search), etc.
 */
public class ExpandableMenuListener implements TitleBarLeftPopMoreView.OnMenuItemClickListener {
    final ExpandablePage page;

    public ExpandableMenuListener(ExpandablePage page) {
        this.page = page;
    }

    @Override
    public void onMenuItemClick(int menuId, boolean isExternal, String url) {
        if (menuId == 0) {
            // "kanzijin" - capital flow button
            page.title = page.getCurrentPageMoreCbas() + ExpandablePage.sSeparator + "kanzijin";
            HexinCBASUtil.sendStandardFunctionActionCbas(1, page.title, null, false);
            // Navigates to frame 2309, passing the page-specific id from getGotoFrameId as the
            // third argument.
            EQGotoPageNaviAction action = new EQGotoPageNaviAction(1, 2309, ExpandablePage.getGotoFrameId(page));
            MiddlewareProxy.executorAction(action);
        } else if (menuId == 1) {
            // "wencai" - search button - open common browser
            page.title = page.getCurrentPageMoreCbas() + ExpandablePage.sSeparator + "wencai";
            // The jump model names frame 2804, the same frame the EQGotoFrameAction below opens.
            CbasJumpPageModel params = new CbasJumpPageModel(String.valueOf(2804), null, "free_iwencai_index");
            HexinCBASUtil.sendStandardJumpPageCbas(page.title, params, false);
            EQGotoFrameAction request = new EQGotoFrameAction(1, 2804);
            request.setReplaceOld(true);
            // Two resource strings feed the browser entity; the second one read is passed first.
            String titleStr = page.getResources().getString(2131166628);
            String suffix = page.getResources().getString(2131166627);
            // Parameter type 19 wraps the browser entity created from the two strings.
            EQGotoParam action = new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(suffix, titleStr));
            request.setParam(action);
            MiddlewareProxy.executorAction(request);
        } else if (isExternal && url != null && url.length() > 0) {
            ExpandablePage.openUrl(page, url);
        }
    }
}
