package unnamed;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * Writes the counterpart values taken from the dialog into the page's seat, agreement number and
 * account fields.
 */
public class TransactionZxqygzStockSubmitRunnable implements Runnable {
    final TransactionZxqygzStock page;

    public TransactionZxqygzStockSubmitRunnable(TransactionZxqygzStock page) {
        this.page = page;
    }

    @Override
    public void run() {
        TransactionZxqygzStock.getCounterpartSeatView(page).setText(TransactionZxqygzStock.getPresetSeat(page));
        TransactionZxqygzStock.getAgreementNumberView(page).setText(TransactionZxqygzStock.getPresetAccount(page));
        TransactionZxqygzStock.getCounterpartAccountView(page).setText(TransactionZxqygzStock.getPresetCode(page));
    }
}
