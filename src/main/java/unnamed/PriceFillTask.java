package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * Writes the received value to the max amount view and, depending on state, to the amount EditText.
 */
public class PriceFillTask implements Runnable {

    final StockOptionTransaction.MaxAmountClient outer;
    final String text;

    public PriceFillTask(StockOptionTransaction.MaxAmountClient outer, String text) {
        this.outer = outer;
        this.text = text;
    }

    @Override
    public void run() {
        if (!StockOptionTransaction.isQuoteVisible(outer.this$0)) {
            return;
        }
        StockOptionTransaction.getMaxAmountView(outer.this$0).setText(text);
        // A skip flag suppresses exactly one fill and is then cleared.
        if (StockOptionTransaction.isMaxAmountFillSkipped(outer.this$0)) {
            StockOptionTransaction.setMaxAmountFillSkipped(outer.this$0, false);
        } else if (!outer.this$0.isKaiCangState && !StockOptionTransaction.isAmountLocked(outer.this$0)) {
            if (StockOptionTransaction.isBuyCloseMode(outer.this$0) || StockOptionTransaction.isSellCloseMode(outer.this$0)) {
                StockOptionTransaction.getAmountEditText(outer.this$0).setText(text);
            }
        } else {
            StockOptionTransaction.getAmountEditText(outer.this$0).setText("1");
        }
    }
}
