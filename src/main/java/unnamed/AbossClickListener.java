package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqEdtzForAboss;
import com.evtanix.middleware.MiddlewareProxy;

public class AbossClickListener implements View.OnClickListener {
    final RzrqEdtzForAboss aboss;

    public AbossClickListener(RzrqEdtzForAboss aboss) {
        this.aboss = aboss;
    }

    /**
     * Every click fires the same action 2691; the clicked view plays no part.
     */
    @Override
    public void onClick(final View v) {
        ActionRequest2 actionRequest = new ActionRequest2(0, 2691);
        MiddlewareProxy.executorAction(actionRequest);
    }
}
