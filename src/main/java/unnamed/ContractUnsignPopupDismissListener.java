/*
 * Popup dismiss listener that clears the unsign page's spinner view data and sets the field to
 * null. An already-null spinner is skipped.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.component.jhlc.JhlcContractUnsign;

/** Listener for contract unsign popup dismiss; clears spinner data. */
public class ContractUnsignPopupDismissListener implements PopupWindow.OnDismissListener {
    final JhlcContractUnsign unsign;

    public ContractUnsignPopupDismissListener(JhlcContractUnsign u) {
        this.unsign = u;
    }

    @Override
    public void onDismiss() {
        if (unsign.spinnerView != null) {
            unsign.spinnerView.clearData();
            unsign.spinnerView = null;
        }
    }
}
