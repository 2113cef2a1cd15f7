/*
 * Scrolls the transaction's container up when the soft keyboard appears and back down when it
 * closes. scrolledY adds up the scroll from every show, so that one dismiss can undo several
 * shows.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import android.content.res.Resources;
import android.view.View;

import com.evtanix.android.weituo.component.TransactionOld;

public class ScrollListener implements SoftKeyboard.OnKeyboardListener {
    final TransactionOld transaction;
    /**
     * Total scroll applied since the last dismiss.
     */
    private int scrolledY;

    public ScrollListener(TransactionOld tx) {
        this.transaction = tx;
    }

    @Override
    public void onKeyBoardShow(int keyType, View v) {
        if (transaction.mainContainer != null) {
            int moveY = TransactionOld.getContainerMoveYFor(transaction);
            switch (keyType) {
                case 1:
                    if (moveY > 0) {
                        Resources res = transaction.getResources();
                        // Key type 1 scrolls by a fixed dimension, but only when the container
                        // needs to move at all.
                        int diff = res.getDimensionPixelSize(2131231596);
                        transaction.mainContainer.scrollBy(transaction.getLeft(), diff);
                        // Example: a type 2 show with moveY 120 and then a type 1 show with a 40
                        // px dimension leave scrolledY at 160.
                        scrolledY += diff;
                    }
                    break;
                case 2:
                    if (moveY > 0) {
                        transaction.mainContainer.scrollBy(transaction.getLeft(), moveY);
                        scrolledY += moveY;
                    }
                    break;
            }
        }
    }

    @Override
    public void onKeyBoardDismiss(int keyType, View v) {
        // moveY is the amount scrolled on show, so the container returns to where it started
        // even if the layout changed in between.
        if (transaction.mainContainer != null) {
            int moveY = scrolledY;
            // Cleared before the switch, so a dismiss with any other key type drops the offset
            // without scrolling back.
            scrolledY = 0;
            switch (keyType) {
                case 1:
                case 2:
                    if (moveY > 0) {
                        transaction.mainContainer.scrollBy(transaction.getLeft(), -moveY);
                    }
                    break;
            }
        }
    }
}
