/*
 * Runnable that uses only index zero of both arrays: the first text and the first color go to the
 * owner's main color text view. Both arrays need at least one entry.
 */
package unnamed;

import com.evtanix.android.weituo.ggqq.StockOptionXQ;

public class SetTextColorArrayRunnable implements Runnable {
    final StockOptionXQ.QuoteRequester holder;
    final String[] texts;
    final int[] colors;

    public SetTextColorArrayRunnable(StockOptionXQ.QuoteRequester holder, String[] texts, int[] colors) {
        this.holder = holder;
        this.texts = texts;
        this.colors = colors;
    }

    @Override
    public void run() {
        StockOptionXQ.getMainColorTextView(holder.outer).setText(texts[0]);
        StockOptionXQ.getMainColorTextView(holder.outer).setTextColor(colors[0]);
    }
}
