/*
 * Submit-button listener that sends a subscription request whose function id is built with the
 * enable mode while its parameters are built with the disable mode. It then dismisses the dialog,
 * and unlike the confirm listener it leaves the amount input unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcProductSubscription;
import com.evtanix.middleware.MiddlewareProxy;

public class SubscriptionSubmitListener implements DialogInterface.OnClickListener {
    final JhlcProductSubscription subscription;

    public SubscriptionSubmitListener(JhlcProductSubscription jhlcProductSubscription) {
        this.subscription = jhlcProductSubscription;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        MiddlewareProxy.request(JhlcProductSubscription.getBusinessTypeOf(subscription),
                JhlcProductSubscription.getFunctionIdOf(subscription, JhlcProductSubscription.getBusinessTypeOf(subscription), JhlcProductSubscription.getModeEnable()),
                subscription.getInstanceId(),
                JhlcProductSubscription.buildRequestParamsOf(subscription, JhlcProductSubscription.getModeDisable()));
        dialogInterface.dismiss();
    }
}
