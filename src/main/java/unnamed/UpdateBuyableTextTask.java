/*
 * Refreshes the buyable-amount label from the transaction's available amount and unit. It makes
 * the label visible if it was hidden.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.TransactionOld;

public class UpdateBuyableTextTask implements Runnable {
    final TransactionOld.PriceChangeClient counter;

    public UpdateBuyableTextTask(TransactionOld.PriceChangeClient pcc) {
        this.counter = pcc;
    }

    @Override
    public void run() {
        // Unit mode 0 forces the unit to "份" before the text is built.
        if (TransactionOld.getUnitMode(counter.transaction) == 0) {
            TransactionOld.setAvailableUnit(counter.transaction, "份");
        }
        // Example: an available amount of 500 in unit mode 0 gives "可买500份".
        String availableText = "可买" + TransactionOld.getAvailableAmount(counter.transaction) + TransactionOld.getAvailableUnit(counter.transaction);
        TransactionOld.getAvailableLabel(counter.transaction).setText(availableText);

        if (TransactionOld.getAvailableLabel(counter.transaction).getVisibility() == View.INVISIBLE) {
            TransactionOld.getAvailableLabel(counter.transaction).setVisibility(View.VISIBLE);
        }
    }
}
