/*
 * Runnable that shows only the first entry of its text array in the owner's second color text view
 * and applies the given color. The array must have at least one entry.
 */
package unnamed;

import com.evtanix.android.weituo.ggqq.StockOptionXQ;

public class SetSecondTextColorRunnable implements Runnable {
    final StockOptionXQ.QuoteRequester holder;
    final String[] texts;
    final int color;

    public SetSecondTextColorRunnable(StockOptionXQ.QuoteRequester holder, String[] texts, int color) {
        this.holder = holder;
        this.texts = texts;
        this.color = color;
    }

    @Override
    public void run() {
        StockOptionXQ.getSecondColorTextView(holder.outer).setText(texts[0]);
        StockOptionXQ.getSecondColorTextView(holder.outer).setTextColor(color);
    }
}
