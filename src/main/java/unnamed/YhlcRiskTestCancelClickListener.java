/*
 * Cancels rather than dismisses the dialog, so a cancel listener set on it also runs; neither the
 * host nor which is read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.yhlc.YhlcRiskTest;

public class YhlcRiskTestCancelClickListener implements DialogInterface.OnClickListener {
    final YhlcRiskTest host;

    public YhlcRiskTestCancelClickListener(final YhlcRiskTest host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
