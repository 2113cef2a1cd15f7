/*
 * Dialog button handler that dismisses the dialog it belongs to, whichever button index is passed
 * in.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.etf.ETFXjrgAndSg;

public class EtfDismissClickListener implements  android.content.DialogInterface.OnClickListener {
    final ETFXjrgAndSg etf;

    public EtfDismissClickListener(ETFXjrgAndSg etf) {
        this.etf = etf;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
