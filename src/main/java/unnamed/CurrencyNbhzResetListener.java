/*
 * Click handler that clears the DYHCurrencyNBHZ in-progress flag and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.dyh.DYHCurrencyNBHZ;

public class CurrencyNbhzResetListener implements View.OnClickListener {
    final DYHCurrencyNBHZ nbhz;
    final Dialog dialog;

    public CurrencyNbhzResetListener(DYHCurrencyNBHZ nbhz, Dialog dialog) {
        this.nbhz = nbhz;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // callSelectAccount(false) is invoked only while a step is in progress; the flag is then
        // cleared either way.
        if (DYHCurrencyNBHZ.isInProgress(this.nbhz)) {
            DYHCurrencyNBHZ.callSelectAccount(this.nbhz, false);
        }
        DYHCurrencyNBHZ.setInProgress(this.nbhz, false);
        this.dialog.dismiss();
    }
}
