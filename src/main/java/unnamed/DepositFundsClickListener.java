/*
 * Click handler that runs the primary action built by SecurityTypeHelper, when there is one, and
 * then sends a click event tagged with the current account code.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQAction;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.middleware.MiddlewareProxy;

// ------- 存入资金点击回调 -------
public class DepositFundsClickListener implements View.OnClickListener
{
    final CommonBrowserLayout layout;

    public DepositFundsClickListener(CommonBrowserLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onClick(View v)
    {
        // A null action is skipped, but the event is still sent.
        EQAction action = SecurityTypeHelper.buildPrimaryAction();
        if (action != null) {
            MiddlewareProxy.executorAction(action);
        }
        String accountId = TradeStatusUtils.getCurrentAccountCode();
        // With no account code nothing is sent; with code 123 the event string is cunruzijin.123.
        if (!TextUtils.isEmpty(accountId)) {
            HexinCBASUtil.logEvents(new Object[]{String.format("cunruzijin.%s", accountId)});
        }
    }
}
