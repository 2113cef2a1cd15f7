/*
 * Click handler that clears inputs, sends a middleware request and closes the dialog, in that
 * order.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.dyh.DYHCurrencyNBHZ;
import com.evtanix.middleware.MiddlewareProxy;

public class CurrencyNbhzTransferListener implements View.OnClickListener {
    final DYHCurrencyNBHZ nbhz;
    final Dialog dialog;

    public CurrencyNbhzTransferListener(DYHCurrencyNBHZ nbhz, Dialog dialog) {
        this.nbhz = nbhz;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Inputs are cleared with argument 2 before the 2904/20009 request goes out. That request
        // uses DYHCurrencyNBHZ's current instance id rather than getInstanceid.
        DYHCurrencyNBHZ.callClearInputs(this.nbhz, 2);
        MiddlewareProxy.request(2904, 20009,
                DYHCurrencyNBHZ.getCurrentInstanceId(this.nbhz), "");
        this.dialog.dismiss();
    }
}
