/*
 * Runnable that formats a float with the owner's value format, writes it into the owner's main
 * color text view and sets that view's text color. The owner is reached through the requester's
 * outer reference.
 */
package unnamed;

import com.evtanix.android.weituo.ggqq.StockOptionXQ;

public class SetFormattedTextColorRunnable implements Runnable {
    final StockOptionXQ.QuoteRequester holder;
    final float value;
    final int color;

    public SetFormattedTextColorRunnable(StockOptionXQ.QuoteRequester holder, float value, int color) {
        this.holder = holder;
        this.value = value;
        this.color = color;
    }

    @Override
    public void run() {
        StockOptionXQ.getMainColorTextView(holder.outer).setText("" + StockOptionXQ.getValueFormat(holder.outer).format(value));
        StockOptionXQ.getMainColorTextView(holder.outer).setTextColor(color);
    }
}
