/*
 * Runnable that makes the page focusable, including in touch mode, and requests focus. Both flags
 * are set first because requestFocus has no effect on a view that cannot take focus.
 */
package unnamed;

import com.evtanix.android.component.MyTradeFundCapticalPage;

public class FundCapticalPageFocusRunnable implements Runnable {
    final MyTradeFundCapticalPage page;

    public FundCapticalPageFocusRunnable(MyTradeFundCapticalPage page) {
        super();
        this.page = page;
    }
    
    @Override
    public void run() {
        this.page.setFocusableInTouchMode(true);
        this.page.setFocusable(true);
        this.page.requestFocus();
    }
}
