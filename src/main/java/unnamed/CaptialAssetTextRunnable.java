/*
 * Runnable that writes the given text into the page's asset view, and does nothing if that view is
 * null.
 */
package unnamed;

import com.evtanix.android.component.MyTradeCaptial;

public class CaptialAssetTextRunnable implements Runnable {
    final MyTradeCaptial page;
    final String text;

    public CaptialAssetTextRunnable(MyTradeCaptial page, String text) {
        this.page = page;
        this.text = text;
    }

    @Override
    public void run() {
        if (MyTradeCaptial.getAssetView(page) != null) {
            MyTradeCaptial.getAssetView(page).setText(text);
        }
    }
}
