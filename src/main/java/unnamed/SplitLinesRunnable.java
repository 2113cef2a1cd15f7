/*
 * Runnable that splits its text at each newline and passes the pieces to the owning layout as
 * lines. Text with one newline gives two lines.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionYanShengToYinHangLayout;

public class SplitLinesRunnable implements Runnable {
    final StockOptionYanShengToYinHangLayout owner;
    final String text;

    public SplitLinesRunnable(StockOptionYanShengToYinHangLayout owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public void run() {
        StockOptionYanShengToYinHangLayout.setLines(owner, this.text.split("\n"));
    }
}
