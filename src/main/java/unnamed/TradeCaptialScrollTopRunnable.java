/*
 * Runnable that makes the page focusable, takes focus, and then smoothly scrolls its scroll view
 * back to the origin, animating rather than jumping.
 */
package unnamed;

import com.evtanix.android.component.MyTradeCaptialPage;

public class TradeCaptialScrollTopRunnable implements Runnable {
    final MyTradeCaptialPage page;

    public TradeCaptialScrollTopRunnable(MyTradeCaptialPage page) {
        super();
        this.page = page;
    }
    
    @Override
	public void run() {
		this.page.setFocusableInTouchMode(true);
		this.page.setFocusable(true);
		this.page.requestFocus();
		MyTradeCaptialPage.getScrollView(this.page).smoothScrollTo(0, 0);
	}
}
