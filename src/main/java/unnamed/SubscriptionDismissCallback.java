/*
 * Dismiss callback that holds a JhlcProductSubscription reference and does nothing when the dialog
 * closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcProductSubscription;

public class SubscriptionDismissCallback implements DialogInterface.OnDismissListener {
    final JhlcProductSubscription subscription;

    public SubscriptionDismissCallback(JhlcProductSubscription jhlcProductSubscription) {
        this.subscription = jhlcProductSubscription;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {}
}
