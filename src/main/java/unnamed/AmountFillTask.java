/*
 * Posted task that shows a received hold amount on the owning transaction while quotes are
 * visible, and in close mode, outside the kaicang state, also copies it into the amount field. A
 * pending skip flag blocks that copy once.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * Writes the received value to the hold amount view and, in close mode, to the amount EditText.
 */
public class AmountFillTask implements Runnable {

    final StockOptionTransaction.PriceChangeSaleRequestClient outer;
    final String text;

    public AmountFillTask(StockOptionTransaction.PriceChangeSaleRequestClient outer, String text) {
        this.outer = outer;
        this.text = text;
    }

    @Override
    public void run() {
        if (!StockOptionTransaction.isQuoteVisible(outer.owner)) {
            return;
        }
        StockOptionTransaction.getHoldAmountView(outer.owner).setText(text);
        // The skip flag is one-shot: it is cleared here, so the next fill may write the amount
        // field again.
        if (StockOptionTransaction.isHoldAmountFillSkipped(outer.owner)) {
            StockOptionTransaction.setHoldAmountFillSkipped(outer.owner, false);
        } else if (StockOptionTransaction.isCloseMode(outer.owner) && !outer.owner.isKaiCangState) {
            StockOptionTransaction.getAmountEditText(outer.owner).setText(text);
        }
    }
}
