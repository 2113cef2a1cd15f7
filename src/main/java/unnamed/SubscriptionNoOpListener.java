/*
 * Dialog button listener that holds a JhlcProductSubscription reference and does nothing on click,
 * leaving the dialog open.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcProductSubscription;

public class SubscriptionNoOpListener implements DialogInterface.OnClickListener {
    final JhlcProductSubscription subscription;

    public SubscriptionNoOpListener(JhlcProductSubscription jhlcProductSubscription) {
        this.subscription = jhlcProductSubscription;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
