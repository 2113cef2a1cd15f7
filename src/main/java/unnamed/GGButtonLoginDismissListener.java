/*
 * Dialog dismiss listener that only logs a click event with the button's stock info. It does this
 * every time the dialog closes, however it was closed.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.component.GGButton;

public class GGButtonLoginDismissListener implements DialogInterface.OnDismissListener {
    final GGButton returnValue;

    public GGButtonLoginDismissListener(GGButton button) {
        this.returnValue = button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        HexinCBASUtil.logClick(1, "fenshi_xiadan_nologin.known", returnValue.stockInfo, false);
    }
}
