/*
 * Shows or hides the transform screen's transferable-funds view according to the numeric value of
 * the stored amount string.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqYzzzTransform;

public class RzrqYzzzConvertibleAmountUpdater implements Runnable {

    final RzrqYzzzTransform transform;
    final String amount;

    public RzrqYzzzConvertibleAmountUpdater(RzrqYzzzTransform transform, String s) {
        this.transform = transform;
        amount = s;
    }

    public void run()
    {
        // The parsed value only chooses the visibility. The text shown is the original string, so
        // "12.50" appears exactly as written, "0" still shows the view, and "-1" hides it.
        if(Double.valueOf(amount) >= 0.0D) {
            RzrqYzzzTransform.getTransferableFundsView(transform).setVisibility(View.VISIBLE);
            RzrqYzzzTransform.getTransferableFundsView(transform).setText((new StringBuilder()).append("\u53EF\u8F6C\u8D44\u91D1\uFF1A").append(amount).toString());
        } else
            RzrqYzzzTransform.getTransferableFundsView(transform).setVisibility(View.GONE);
    }
}
