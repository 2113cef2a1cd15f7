/*
 * Runs a goto action for frame 2637, flagged with setReplaceOld(true), through MiddlewareProxy.
 * The stored page is not read when it runs.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.component.huafu.MeForHuaFu;
import com.evtanix.middleware.MiddlewareProxy;

public class MeOpenPageTask implements Runnable {
    final MeForHuaFu page;

    public MeOpenPageTask(MeForHuaFu theme) {
        page = theme;
    }

    @Override
    public void run() {
        EQGotoFrameAction request = new EQGotoFrameAction(0, 2637);
        request.setReplaceOld(true);
        MiddlewareProxy.executorAction(request);
    }
}
