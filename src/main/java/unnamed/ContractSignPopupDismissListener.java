/*
 * Popup dismiss listener that clears the page's spinner view data and sets the field to null, so
 * later checks on spinnerView see no spinner. An already-null spinner is skipped.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.jhlc.JhlcContractSign;

/** Listener for contract sign popup dismiss; clears spinner data. */
public class ContractSignPopupDismissListener implements PopupWindow.OnDismissListener {
    final JhlcContractSign sign;

    public ContractSignPopupDismissListener(JhlcContractSign s) {
        this.sign = s;
    }

    @Override
    public void onDismiss() {
        if (sign.spinnerView != null) {
            sign.spinnerView.clearData();
            sign.spinnerView = null;
        }
    }
}
