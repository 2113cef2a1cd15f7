/*
 * Runnable that writes the given text into the page's market view, and does nothing when that view
 * is null.
 */
package unnamed;

import com.evtanix.android.component.MyTradeCaptial;

public class CaptialMarketTextRunnable implements Runnable {
    final MyTradeCaptial page;
    final String text;

    public CaptialMarketTextRunnable(MyTradeCaptial page, String text) {
        this.page = page;
        this.text = text;
    }

    @Override
    public void run() {
        if (MyTradeCaptial.getMarketView(page) != null) {
            MyTradeCaptial.getMarketView(page).setText(text);
        }
    }
}
