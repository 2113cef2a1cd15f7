/*
 * Negative-button handler of the purchase dialog. It only logs the "quxiao" event, and the dialog
 * closes through the platform's own button handling.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

class CancelClickListener
    implements android.content.DialogInterface.OnClickListener {
    final BuyDialogFragment owner;
    CancelClickListener(BuyDialogFragment buydialogfragment) {
        owner = buydialogfragment;
    }
    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        HexinCBASUtil.logEvent("quxiao");
        return;
    }
}
