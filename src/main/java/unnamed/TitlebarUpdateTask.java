/*
 * Runnable holding a text and an int taken at construction, passing both to the titlebar's static
 * updateTextAndColor when run, so a posted update uses the captured values.
 */
package unnamed;

import com.evtanix.android.component.Level2TradeDetailTitlebar;

public class TitlebarUpdateTask implements Runnable {
    final Level2TradeDetailTitlebar titlebar;
    final String text;
    final int value;

    public TitlebarUpdateTask(Level2TradeDetailTitlebar titlebar, String stock, int value) {
        this.titlebar = titlebar;
        this.text = stock;
        this.value = value;
    }

    @Override
    public void run() {
        Level2TradeDetailTitlebar.updateTextAndColor(this.titlebar, this.text, this.value);
    }
}
