/*
 * Passes IpoRemindTask replies back to RiskManager. A message reply is shown in a dialog titled
 * 提示信息, and an enabled key executes the action RiskManager stored for it. Keys with no stored
 * action, such as those from refresh or requestPage, cause nothing to run.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.MiddlewareProxy;

class RiskRemindListenerImpl implements RiskManager.IpoRemindTask.RemindListener {

    final RiskManager mRiskManager;

    RiskRemindListenerImpl(RiskManager riskManager) {
        this.mRiskManager = riskManager;
    }

    @Override
    public void onRemindMessage(StuffTextStruct response) {
        MiddlewareProxy.getUiManager().showDialog("提示信息", response.getContent());
    }

    @Override
    public void onRemindKey(String key) {
        if (mRiskManager.pendingActions.get(key) != null) {
            MiddlewareProxy.executorAction(mRiskManager.pendingActions.get(key));
        }
    }
}
