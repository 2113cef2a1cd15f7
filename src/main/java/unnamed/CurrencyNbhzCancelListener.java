/*
 * Click handler that only dismisses the given dialog; unlike the reset listener, it leaves the
 * DYHCurrencyNBHZ progress flag untouched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.dyh.DYHCurrencyNBHZ;

public class CurrencyNbhzCancelListener implements View.OnClickListener {
    final DYHCurrencyNBHZ nbhz;
    final Dialog dialog;

    public CurrencyNbhzCancelListener(DYHCurrencyNBHZ nbhz, Dialog dialog) {
        this.nbhz = nbhz;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
