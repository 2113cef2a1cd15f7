/*
 * Click listener that asks MiddlewareProxy to go to the fixed frame id 3069, the same target
 * HuaxinActionListener uses, and ignores the clicked view.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapital;
import com.evtanix.middleware.MiddlewareProxy;

public class PersonalCapitalActionListener implements View.OnClickListener {
    final WeiTuoChichangPersonalCapital owner;

    public PersonalCapitalActionListener(WeiTuoChichangPersonalCapital owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0,3069));
    }
}
