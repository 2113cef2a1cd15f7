/*
 * Click listener that, on any tap, runs an EQGotoFrameAction to frame 3450 through
 * MiddlewareProxy, whichever view was tapped.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.xgsgthree.NewStockTips;
import com.evtanix.middleware.MiddlewareProxy;

public class NewStockTipsClickListener implements View.OnClickListener {
    final NewStockTips tips;

    public NewStockTipsClickListener(NewStockTips tips) {
        this.tips = tips;
    }

    @Override
    public void onClick(View view) {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3450));
    }
}
