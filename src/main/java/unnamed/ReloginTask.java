/*
 * Starts a re-login in three steps. It sets the runtime's Ggqq login state to true, saves the
 * host's relogin account in shared preferences under the host's key, and then jumps to a frame
 * chosen by whether the host holds a relogin param.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.android.weituo.component.WeituoHost;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.config.SPConfig;

public class ReloginTask implements Runnable {
    private final WeituoHost host;

    public ReloginTask(WeituoHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        RuntimeDataManager runtime = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        // The runtime data manager may be absent, in which case only the save and the jump happen.
        if (runtime != null) {
            runtime.setGgqqLoginState(true);
        }
        if (WeituoHost.getReloginAccount(this.host) != null) {
            SPConfig.saveStringSPValue(this.host.getContext(), "_sp_save_stock_option_relogin_account", WeituoHost.getReloginAccountKey(this.host), WeituoHost.getReloginAccount(this.host));
        }
        EQGotoFrameAction request = new EQGotoFrameAction(0, 3601);
        // With no param the jump goes to frame 3601; with one it goes to frame 3616 and carries
        // that param.
        if (WeituoHost.getReloginParam(this.host) != null) {
            request = new EQGotoFrameAction(0, 3616);
            request.setParam(WeituoHost.getReloginParam(this.host));
        }
        MiddlewareProxy.executorAction(request);
    }
}
