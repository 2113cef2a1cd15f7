/*
 * Runnable that puts the first string of its array into the owner's first color text view and sets
 * that view's color. Later entries in the array are not read.
 */
package unnamed;

import com.evtanix.android.weituo.ggqq.StockOptionXQ;

public class SetTextAndColorRunnable implements Runnable {
    final StockOptionXQ.QuoteRequester holder;
    final String[] texts;
    final int color;

    public SetTextAndColorRunnable(StockOptionXQ.QuoteRequester holder, String[] texts, int color) {
        this.holder = holder;
        this.texts = texts;
        this.color = color;
    }

    @Override
    public void run() {
        StockOptionXQ.getFirstColorTextView(holder.outer).setText(texts[0]);
        StockOptionXQ.getFirstColorTextView(holder.outer).setTextColor(color);
    }
}
