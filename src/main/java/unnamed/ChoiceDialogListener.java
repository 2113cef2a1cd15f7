/*
 * Routes a dialog choice to an action. If the otc_for_kcbp flag is 10000, the action is 3648 and
 * qsid is not 85 (a missing qsid counts as not 85), it sends request 22282 keyed by column 2631 of
 * the owner's rowSet. In that case it returns before calling dismiss. Otherwise it sends the
 * action and dismisses the dialog.
 */
package unnamed;

import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.AppEntryHolder;
import android.content.DialogInterface;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.otc.OTCCPXQ;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.middleware.MiddlewareProxy;

public class ChoiceDialogListener implements DialogInterface.OnClickListener {
    final int actionId;
    final OTCCPXQ owner;

    public ChoiceDialogListener(OTCCPXQ owner, int actionId) {
        this.owner = owner;
        this.actionId = actionId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EQGotoParam param;
        String qsid = new HangqingConfigManager(owner.getContext()).getConfig("qsid");
        if (MiddlewareProxy.getFunctionManager().getIntValue("otc_for_kcbp", 0) == 10000
                && actionId == 3648) {
            // The qsid is read from config on every click.
            if (!"85".equals(qsid)) {
                int[] fields = {36685};
                String[] values = {owner.rowSet.getData(0, 2631)};
                owner.request0(22282, RequestParamFactory.create(fields, values).build());
                return;
            }
        }
        // Action 3969 carries a menu item with ID 3969 and mode 5; every other action carries the
        // owner's rowSet with 6.
        if (actionId == 3969) {
            param = new EQGotoParam(5, new MenuListViewWeituo.MenuItemData(null, 3969, 0));
        } else {
            param = new EQGotoParam(6, owner.rowSet);
        }
        ExecutorActions.sendActionWithData(actionId, param);
        dialog.dismiss();
    }
}
