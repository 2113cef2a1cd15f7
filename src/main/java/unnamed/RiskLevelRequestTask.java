/*
 * Background task, scheduled by RiskWarningRequest.request(), that issues the risk level query
 * through the middleware. A numeric string resource decides whether a shared running flag in the
 * runtime data manager gates the query. A function setting then picks one of two request forms.
 */
package unnamed;

import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;

class RiskLevelRequestTask implements Runnable {
    final RiskWarningRequest owner;

    RiskLevelRequestTask(RiskWarningRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // parseInt throws if this resource is not numeric; only the value 1 turns on the shared
        // running-flag check below.
        boolean needRunCbas = Integer.parseInt(this.owner.getContext().getString(2131168907)) == 1;
        if (needRunCbas) {
            // only the first run goes on; later runs return here
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            boolean isCBASRun = runtimeDataManager.isCbasRunning();
            if (isCBASRun) {
                return;
            }
            runtimeDataManager.setCbasRunning(true);
        }
        // A setting of 10000 sends the first request form with a fixed control string; any other
        // value, including the default 0, sends the background form. Both forms get a fresh
        // instance id from the owner's sendRequest(), which is -1 if allocation failed.
        if (MiddlewareProxy.getFunctionManager().getInt("weituo_login_judge_risk_level_custom", 0) == 10000) {
            MiddlewareProxy.request(2603, 20475, this.owner.sendRequest(), "ctrlcount=1\nctrlid_0=2219\nctrlvalue_0=1", true, false);
        } else {
            MiddlewareProxy.requestInBackGround(2601, 2050, this.owner.sendRequest(), 1245184, "wt_url=cmd*jj_qu_fxjb|&cmd=cmd_generic_dt", false);
        }
    }
}
