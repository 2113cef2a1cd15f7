/*
 * Dialog button listener that calls request() on the held JhlcProductSubscription and leaves
 * dismissing the dialog to other code.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcProductSubscription;

public class SubscriptionRequestListener implements DialogInterface.OnClickListener {
	final JhlcProductSubscription subscription;

	public SubscriptionRequestListener(JhlcProductSubscription jhlcProductSubscription) {
		this.subscription = jhlcProductSubscription;
	}

	@Override // android.content.DialogInterface.OnClickListener
	public void onClick(DialogInterface dialogInterface, int i) {
		this.subscription.request();
	}
}
