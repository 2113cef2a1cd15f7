/*
 * Click handler for a button on the capital page. It reads two function switches and may change
 * the page's target page id. It then either sends a request or jumps to the target page.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapital;
import com.evtanix.middleware.MiddlewareProxy;

public class ChichangMoneyChangeClickListener implements View.OnClickListener{
    final WeiTuoChichangPersonalCapital owner;

    public ChichangMoneyChangeClickListener(WeiTuoChichangPersonalCapital owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        int jumpFunction = MiddlewareProxy.getFunctionManager().getFunctionValue("yzzh_jump2_dyh", 0);
        int flage = MiddlewareProxy.getFunctionManager().getFunctionValue("is_yzzz_sign_agreement", 0);

        // Only a value of exactly 10000 turns a switch on; the default 0 leaves the stored target
        // page id as it was.
        if (jumpFunction == 10000) {
            WeiTuoChichangPersonalCapital.setTargetPageId(owner, 2901);
        }

        // With this switch on, a request is sent instead of navigating, so the target set above is
        // not used on this path.
        if (flage == 10000) {
            MiddlewareProxy.request(2621, 22421, WeiTuoChichangPersonalCapital.getRequestSeq(owner), "");
        } else {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, WeiTuoChichangPersonalCapital.getTargetPageId(owner)));
        }

    }
}
