/*
 * Confirm-button listener that sends a subscription request. The business type is the first
 * request argument and also an input to the function id. Both the function id and the parameters
 * are built for the enable mode. After the request call returns, it clears the amount input and
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcProductSubscription;
import com.evtanix.middleware.MiddlewareProxy;

public class SubscriptionConfirmListener implements DialogInterface.OnClickListener {
	final JhlcProductSubscription subscription;

	public SubscriptionConfirmListener(JhlcProductSubscription jhlcProductSubscription) {
		this.subscription = jhlcProductSubscription;
	}

	@Override // android.content.DialogInterface.OnClickListener
	public void onClick(DialogInterface dialogInterface, int i) {
		MiddlewareProxy.request(
				JhlcProductSubscription.getBusinessTypeOf(subscription),
				JhlcProductSubscription.getFunctionIdOf(
						subscription,
						JhlcProductSubscription.getBusinessTypeOf(subscription),
						JhlcProductSubscription.getModeEnable()),
				subscription.getInstanceId(),
				JhlcProductSubscription.buildRequestParamsOf(
						subscription, JhlcProductSubscription.getModeEnable()));
		JhlcProductSubscription.getAmountInputOf(subscription).setText("");
		dialogInterface.dismiss();
	}
}
