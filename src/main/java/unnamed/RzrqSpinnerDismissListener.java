/*
 * When the spinner popup is dismissed, clears the transaction's spinner view data and then nulls
 * the reference. The next opening therefore needs a new spinner view.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.rzrq.RzrqTransaction;

public class RzrqSpinnerDismissListener implements PopupWindow.OnDismissListener {
    final RzrqTransaction transaction;

    public RzrqSpinnerDismissListener(RzrqTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onDismiss() {
        RzrqTransaction.getSpinnerView(this.transaction).clearData();
        // The data is cleared first because the getter would return null after this line.
        RzrqTransaction.setSpinnerView(this.transaction, (HexinSpinnerExpandView) null);
    }
}
