/*
 * Runnable that writes the given text into the page's balance view, and does nothing when that
 * view is null.
 */
package unnamed;

import com.evtanix.android.component.MyTradeCaptial;

public class CaptialBalanceTextRunnable implements Runnable {
    final MyTradeCaptial page;
    final String text;

    public CaptialBalanceTextRunnable(MyTradeCaptial page, String text) {
        this.page = page;
        this.text = text;
    }

    @Override
    public void run() {
        if (MyTradeCaptial.getBalanceView(page) != null) {
            MyTradeCaptial.getBalanceView(page).setText(text);
        }
    }
}
