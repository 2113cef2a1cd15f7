/*
 * Runnable that joins the first entries of its two arrays with one space, so "A" and "1" become "A
 * 1", and shows the result in the owner's pair text view.
 */
package unnamed;

import com.evtanix.android.weituo.ggqq.StockOptionXQ;

public class SetTextPairRunnable implements Runnable {
    final StockOptionXQ.QuoteRequester holder;
    final String[] texts;
    final String[] values;

    public SetTextPairRunnable(StockOptionXQ.QuoteRequester holder, String[] texts, String[] values) {
        this.holder = holder;
        this.texts = texts;
        this.values = values;
    }

    @Override
    public void run() {
        StockOptionXQ.getPairTextView(holder.outer).setText(texts[0] + " " + values[0]);
    }
}
