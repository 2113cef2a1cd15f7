/*
 * Dialog dismiss callback that records the dismissal through saveDialogDismissOperation with the
 * fixed codes 2605 and 0, whatever way the dialog was closed.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.component.MyTradeFundCaptial;

public class FundCaptialDismissListener implements DialogInterface.OnDismissListener {
    final MyTradeFundCaptial fund;

    public FundCaptialDismissListener(MyTradeFundCaptial fund) {
        super();
        this.fund = fund;
    }
    
    
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        HexinCBASUtil.saveDialogDismissOperation(2605, 0);
    }
}
