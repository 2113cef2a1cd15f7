/*
 * Handles an action click for the product in the owner's rowSet. If the owner is authorized, it
 * jumps by column 2000. If not, a flag of 10000 jumps to action 3647; otherwise the risk level in
 * column 2667 decides between request 22292 and a toast.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQGotoParam;
import android.view.View;
import android.widget.Toast;

import com.evtanix.android.weituo.otc.OTCCPXQ;
import com.evtanix.middleware.MiddlewareProxy;

public class CpxqActionClickListener implements View.OnClickListener {
    final OTCCPXQ owner;

    public CpxqActionClickListener(OTCCPXQ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (OTCCPXQ.isAuthorized(owner)) {
            EQGotoParam param = new EQGotoParam(6, owner.rowSet);
            int actionId = -1;
            // gdcp maps to action 3655 and fgdcp maps to 3654.
            if ("gdcp".equals(owner.rowSet.getData(0, 2000))) {
                actionId = 3655;
            } else if ("fgdcp".equals(owner.rowSet.getData(0, 2000))) {
                actionId = 3654;
            }
            // Any other column 2000 value leaves actionId at -1, so an authorized click does
            // nothing.
            if (actionId != -1) {
                ExecutorActions.sendActionWithData(actionId, param);
            }
        } else if (MiddlewareProxy.getFunctionManager().getIntValue("otc_rg_need_query_authority", 0) == 10000) {
            ExecutorActions.sendActionWithData(3647, new EQGotoParam(6, owner.rowSet));
        } else {
            String prompt = owner.getContext().getString(R.string.otc_not_authorized_prompt);
            String riskLevel = owner.rowSet.getData(0, 2667);
            int index = 0;
            // This is a linear search; index ends equal to the array length only when no level
            // name matches.
            while (index < OtcStrings.levelNames.length && !riskLevel.equals(OtcStrings.levelNames[index])) {
                index++;
            }
            // An unknown level shows the not-authorized prompt; a known one sends columns 2606 and
            // 2631 as request 22292.
            if (index == OtcStrings.levelNames.length) {
                Toast.makeText(owner.getContext(), prompt, Toast.LENGTH_SHORT).show();
            } else {
                int[] fields = {36676, 36685};
                String[] values = {owner.rowSet.getData(0, 2606), owner.rowSet.getData(0, 2631)};
                owner.request0(22292, RequestParamFactory.create(fields, values).build());
            }
        }
    }
}
