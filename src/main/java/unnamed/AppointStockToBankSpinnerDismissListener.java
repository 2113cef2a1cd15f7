/*
 * Runs when the spinner popup of the appointment stock-to-bank page closes: it empties the expand
 * view the page holds and then drops the page's reference to it.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.android.weituo.component.WeituoAppointmenStockToBank;

public class AppointStockToBankSpinnerDismissListener implements PopupWindow.OnDismissListener {
    final WeituoAppointmenStockToBank bank;

    public AppointStockToBankSpinnerDismissListener(WeituoAppointmenStockToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onDismiss() {
        // Clears the spinner's data and drops the reference, so a later dismiss with no spinner
        // does nothing.
        if (WeituoAppointmenStockToBank.getSpinnerView(bank) != null) {
            HexinSpinnerExpandViewWeiTuo spinner = WeituoAppointmenStockToBank.getSpinnerView(bank);
            // The view's data is cleared before the field is set to null; setting null first would
            // lose the view whose data needs clearing.
            spinner.clearData();
            WeituoAppointmenStockToBank.setSpinnerView(bank, (HexinSpinnerExpandViewWeiTuo) null);
        }
    }
}
