/*
 * Runs the timed refresh on the given looper. Each message with what 1, which SessionTimer.run
 * sends, refreshes the fund flow when a model exists and then reposts the session timer after its
 * periodMillis.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.hangqing.BanKuaiFundFlowComponent;

public class FundFlowHandler extends Handler {
    final BanKuaiFundFlowComponent component;

    public FundFlowHandler(BanKuaiFundFlowComponent component, Looper looper) {
        super(looper);
        this.component = component;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (BanKuaiFundFlowComponent.getFundFlowModel(component) != null) {
                    BanKuaiFundFlowComponent.refreshFundFlow(component);
                }
                if (BanKuaiFundFlowComponent.getSessionTimer(component) != null) {
                    postDelayed(BanKuaiFundFlowComponent.getSessionTimer(component),
                            BanKuaiFundFlowComponent.getSessionTimer(component).periodMillis);
                    // Setting the period to one day minus itself alternates the gaps. For example,
                    // if 15 h is posted now, the next gap becomes 9 h, so each pair of runs spans
                    // 24 h.
                    BanKuaiFundFlowComponent.getSessionTimer(component).periodMillis =
                            86400000L - BanKuaiFundFlowComponent.getSessionTimer(component).periodMillis;
                }
                break;
            default:
                break;
        }
    }
}
