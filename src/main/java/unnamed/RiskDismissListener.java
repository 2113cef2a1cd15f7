/*
 * Dismiss listener that fires an EQBackAction with argument 1 through MiddlewareProxy whenever its
 * dialog closes. Closing that dialog therefore always triggers the back action.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import android.content.DialogInterface;

import com.evtanix.android.weituo.yhlc.YhlcRiskTest;
import com.evtanix.middleware.MiddlewareProxy;

public class RiskDismissListener implements DialogInterface.OnDismissListener {
  final YhlcRiskTest.RiskHandler owner;

  public RiskDismissListener(final YhlcRiskTest.RiskHandler owner) {
    this.owner = owner;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    EQBackAction request = new EQBackAction(1);
    MiddlewareProxy.executorAction(request);
  }
}
