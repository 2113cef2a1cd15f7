/*
 * Click handler of the HK/US personal capital page that opens the common browser frame on a page
 * given by string resources.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.weituo.hkustrade.HkUsTradeChichangPersonalCapital;
import com.evtanix.middleware.MiddlewareProxy;

public class HkUsSalesSettingClickListener implements View.OnClickListener {
    final HkUsTradeChichangPersonalCapital capital;

    public HkUsSalesSettingClickListener(HkUsTradeChichangPersonalCapital hkUsTradeChichangPersonalCapital) {
        this.capital = hkUsTradeChichangPersonalCapital;
    }

    @Override
    public void onClick(View view) {
        // The resource URL is passed through SecurityTypeHelper.buildPageUrl before the common browser is
        // opened with it and a resource title.
        String url = SecurityTypeHelper.buildPageUrl(this.capital.getResources().getString(2131167252));
        String title = this.capital.getResources().getString(2131168823);
        EQGotoFrameAction action = new EQGotoFrameAction(1, 2804);
        // The frame action carries its page as a param of kind 19, which holds a browser entity
        // built from the title and the converted URL; executorAction then runs the action.
        action.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, url)));
        MiddlewareProxy.executorAction(action);
    }
}
