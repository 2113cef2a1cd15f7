/*
 * Runnable built by a price-change request that shows its message with the platform Toast, in the
 * context of the request's view, rather than with the ToastWindow used by the other pre-warning
 * runnables.
 */
package unnamed;

import android.view.Gravity;
import android.widget.Toast;

import com.evtanix.android.component.CheckPreWarningListView;

public class PreWarningToastRunnable implements Runnable {

    final CheckPreWarningListView.PriceChangeRequest owner;
    final String message;

    public PreWarningToastRunnable(CheckPreWarningListView.PriceChangeRequest pricechangerequest, String s) {
        owner = pricechangerequest;
        message = s;
    }

    @Override
    public void run() {
        // The message shows long and centred.
        Toast toast = Toast.makeText(owner.view.getContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
