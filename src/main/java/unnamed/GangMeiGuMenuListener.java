/*
 * Handles GangMeiGuPage's title-bar menu. Items 0 and 1 first send a jump statistics tag, the
 * page's more-CBAS id plus ".kanzijin" or ".wencai", with the target frame. Item 0 then navigates
 * to frame 2309 with the page's real frame id, and item 1 to common-browser frame 2804. Other ids
 * load the url in the page when isCloud is true and the url is non-empty.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.TitleBarLeftPopMoreView;
import com.evtanix.android.component.hangqing.GangMeiGuPage;
import com.evtanix.middleware.MiddlewareProxy;

public class GangMeiGuMenuListener implements TitleBarLeftPopMoreView.OnMenuItemClickListener {
    final GangMeiGuPage page;

    public GangMeiGuMenuListener(GangMeiGuPage page) {
        this.page = page;
    }

    @Override
    public void onMenuItemClick(int menuItem, boolean isCloud, String url) {
        if (menuItem == 0) {
            HexinCBASUtil.sendStandardJumpPageCbas(GangMeiGuPage.getMoreCbasIdOf(page) + ".kanzijin", 2309, false);
            MiddlewareProxy.executorAction(new EQGotoPageNaviAction(1, 2309, GangMeiGuPage.getGotoRealFrameIdOf(page)));
        } else if (menuItem == 1) {
            HexinCBASUtil.sendStandardJumpPageCbas(GangMeiGuPage.getMoreCbasIdOf(page) + ".wencai", 2804, false);
            EQGotoFrameAction request = new EQGotoFrameAction(1, 2804);
            request.setReplaceOld(true);
            String title = page.getResources().getString(2131166628);
            String uri = page.getResources().getString(2131166627);
            // The arguments go uri first and then title, the same order as in the other menu
            // listeners.
            EQGotoParam param = new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(uri, title));
            request.setParam(param);
            MiddlewareProxy.executorAction(request);
        } else if (isCloud && url != null && url.length() > 0) {
            GangMeiGuPage.loadUrlOf(page, url);
        }
    }
}
