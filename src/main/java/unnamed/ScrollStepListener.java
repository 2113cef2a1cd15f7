/*
 * Keeps input visible while the soft keyboard is up. On show, it recomputes the scroll offset,
 * stores it on the transaction and scrolls down by it; on dismiss, it scrolls back up by the
 * stored value. Only key codes 1 and 2 act, and both do the same thing.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * Scrolls the scroll view by the computed offset on key down and back again on key up.
 */
public class ScrollStepListener implements SoftKeyboard.OnKeyboardListener {

    final StockOptionTransaction transaction;

    public ScrollStepListener(StockOptionTransaction t) {
        this.transaction = t;
    }

    @Override
    public void onKeyBoardShow(int keyCode, View v) {
        // Without a scroll view there is nothing to move, and the offset is not recomputed either.
        if (StockOptionTransaction.getScrollView(transaction) == null) return;
        // The offset is stored so the dismiss callback can scroll back by the same amount.
        StockOptionTransaction.setScrollOffset(transaction, StockOptionTransaction.computeScrollOffset(transaction));

        switch (keyCode) {
            case 1:
                // Zero or negative offsets cause no scroll; an offset of 120 scrolls down 120
                // pixels here and up 120 on dismiss.
                if (StockOptionTransaction.getScrollOffset(transaction) > 0) {
                    StockOptionTransaction.getScrollView(transaction)
                        .scrollBy(transaction.getLeft(), StockOptionTransaction.getScrollOffset(transaction));
                }
                break;
            case 2:
                if (StockOptionTransaction.getScrollOffset(transaction) > 0) {
                    StockOptionTransaction.getScrollView(transaction)
                        .scrollBy(transaction.getLeft(), StockOptionTransaction.getScrollOffset(transaction));
                }
                break;
        }
    }

    @Override
    public void onKeyBoardDismiss(int keyCode, View v) {
        if (StockOptionTransaction.getScrollView(transaction) == null) return;
        switch (keyCode) {
            case 1:
                // Uses the stored offset rather than recomputing it, so this reverses whatever
                // offset the last show stored.
                if (StockOptionTransaction.getScrollOffset(transaction) > 0) {
                    StockOptionTransaction.getScrollView(transaction)
                        .scrollBy(transaction.getLeft(), -StockOptionTransaction.getScrollOffset(transaction));
                }
                break;
            case 2:
                if (StockOptionTransaction.getScrollOffset(transaction) > 0) {
                    StockOptionTransaction.getScrollView(transaction)
                        .scrollBy(transaction.getLeft(), -StockOptionTransaction.getScrollOffset(transaction));
                }
                break;
        }
    }
}
