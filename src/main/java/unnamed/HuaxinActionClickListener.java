/*
 * Click listener that asks MiddlewareProxy to go to the frame named by the owner's default
 * function id.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapitalHuaxin;
import com.evtanix.middleware.MiddlewareProxy;

public class HuaxinActionClickListener implements View.OnClickListener{
    final WeiTuoChichangPersonalCapitalHuaxin owner;


    public HuaxinActionClickListener(WeiTuoChichangPersonalCapitalHuaxin owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The id is read inside onClick, so a changed default function id is used on the next
        // click.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, WeiTuoChichangPersonalCapitalHuaxin.getDefaultFunctionId(owner)));
    }
}
