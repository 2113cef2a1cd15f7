/*
 * Runnable that shows the custom keyboard for the mark screen's search input. It reaches the
 * screen through the watcher that created it.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.RzrqFinancingMark;

class MarkDelayedFocusRunnable implements Runnable {
    final MarkTextWatcher watcher;

    MarkDelayedFocusRunnable(MarkTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        RzrqFinancingMark.getKeyboard(watcher.mark).showKeyboardByView(RzrqFinancingMark.getSearchInput(watcher.mark));
    }
}
