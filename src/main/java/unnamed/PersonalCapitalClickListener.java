/*
 * Click handler for a personal capital item view that posts an EQGotoFrameAction for 2621 through
 * the middleware, with no goto parameter and no use of the clicked view or the item view.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChiCangPersonalCapitalItemView;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

public class PersonalCapitalClickListener implements View.OnClickListener {
    final WeiTuoChiCangPersonalCapitalItemView itemView;

    public PersonalCapitalClickListener(WeiTuoChiCangPersonalCapitalItemView itemView) {
        this.itemView = itemView;
    }

    public void onClick(View view) {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2621));
    }
}
