package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * Writes the received value to the hold amount view and, in close mode, to the amount EditText.
 */
public class AmountFillTask implements Runnable {

    final StockOptionTransaction.HoldAmountClient outer;
    final String text;

    public AmountFillTask(StockOptionTransaction.HoldAmountClient outer, String text) {
        this.outer = outer;
        this.text = text;
    }

    @Override
    public void run() {
        if (!StockOptionTransaction.isQuoteVisible(outer.this$0)) {
            return;
        }
        StockOptionTransaction.getHoldAmountView(outer.this$0).setText(text);
        // A skip flag drops exactly one fill and is cleared here. The hold view is always updated
        // first, and the amount field takes the value only in close mode outside kaicang state.
        if (StockOptionTransaction.isHoldAmountFillSkipped(outer.this$0)) {
            StockOptionTransaction.setHoldAmountFillSkipped(outer.this$0, false);
        } else if (StockOptionTransaction.isCloseMode(outer.this$0) && !outer.this$0.isKaiCangState) {
            StockOptionTransaction.getAmountEditText(outer.this$0).setText(text);
        }
    }
}
