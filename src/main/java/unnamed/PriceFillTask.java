/*
 * Posted task that shows a received max amount while quotes are visible, then decides what the
 * amount field gets. It gets nothing when a skip flag is pending, the same value in buy-close or
 * sell-close mode, and 1 when in the kaicang state or when the amount is locked.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * Writes the received value to the max amount view and, depending on state, to the amount EditText.
 */
public class PriceFillTask implements Runnable {

    final StockOptionTransaction.PriceChangeRequestClient outer;
    final String text;

    public PriceFillTask(StockOptionTransaction.PriceChangeRequestClient outer, String text) {
        this.outer = outer;
        this.text = text;
    }

    @Override
    public void run() {
        if (!StockOptionTransaction.isQuoteVisible(outer.owner)) {
            return;
        }
        StockOptionTransaction.getMaxAmountView(outer.owner).setText(text);
        // Consumes the one-shot skip flag, so only this one fill leaves the amount field alone.
        if (StockOptionTransaction.isMaxAmountFillSkipped(outer.owner)) {
            StockOptionTransaction.setMaxAmountFillSkipped(outer.owner, false);
        } else if (!outer.owner.isKaiCangState && !StockOptionTransaction.isAmountLocked(outer.owner)) {
            if (StockOptionTransaction.isBuyCloseMode(outer.owner) || StockOptionTransaction.isSellCloseMode(outer.owner)) {
                StockOptionTransaction.getAmountEditText(outer.owner).setText(text);
            }
        } else {
            // Reached when the kaicang state is set or the amount is locked; the field is then
            // reset to 1.
            StockOptionTransaction.getAmountEditText(outer.owner).setText("1");
        }
    }
}
