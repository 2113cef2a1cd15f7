/*
 * Dialog button listener that only dismisses the dialog; onClick never uses the held
 * JhlcProductSubscription reference.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcProductSubscription;

public class SubscriptionCancelListener implements DialogInterface.OnClickListener {
	final JhlcProductSubscription subscription;

	public SubscriptionCancelListener(JhlcProductSubscription jhlcProductSubscription) {
		this.subscription = jhlcProductSubscription;
	}

	@Override // android.content.DialogInterface.OnClickListener
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
