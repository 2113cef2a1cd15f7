/*
 * Click listener that asks MiddlewareProxy to go to the fixed frame id 3069, whatever view was
 * clicked.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapitalHuaxin;
import com.evtanix.middleware.MiddlewareProxy;

public class HuaxinActionListener implements View.OnClickListener {
    final WeiTuoChichangPersonalCapitalHuaxin owner;


    public HuaxinActionListener(WeiTuoChichangPersonalCapitalHuaxin owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Unlike HuaxinActionClickListener, the target here does not depend on the owner.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3069));
    }
}
