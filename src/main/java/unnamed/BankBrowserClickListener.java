/*
 * Opens an in-app browser page on click. The page address comes from a string resource passed
 * through SecurityTypeHelper.buildPageUrl. It is wrapped in a common browser entity and carried as
 * the parameter of a frame-jump action that the middleware executes.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.weituo.hkustrade.TransferToBank;
import com.evtanix.middleware.MiddlewareProxy;

/**
 *
 * 打开浏览器页面的点击事件
 */
public class BankBrowserClickListener implements View.OnClickListener {

    final TransferToBank bank;

    public BankBrowserClickListener(TransferToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onClick(View view) {
        String url = SecurityTypeHelper.buildPageUrl(bank.getResources().getString(2131167253));
        EQAction action = new EQGotoFrameAction(1, 2928);
        action.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(url, 2130904703, 1)));
        MiddlewareProxy.executorAction(action);
    }
}
