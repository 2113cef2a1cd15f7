/*
 * Keyboard listener that scrolls a layout found by id inside the transaction view. When the
 * keyboard with code 3 shows, the layout scrolls down by the transaction's scroll offset, and when
 * that keyboard hides it scrolls back by the same amount. Other codes, a missing layout or a
 * non-positive offset leave the scroll unchanged.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;

import android.view.View;
import android.widget.RelativeLayout;

import com.evtanix.android.weituo.component.hkstock.TransactionHKStockNew;

/**
 * 根据软键盘显示隐藏状态滚动布局
 */
public class ScrollAdjustCallback implements SoftKeyboard.OnKeyboardListener {

    final TransactionHKStockNew transaction;

    public ScrollAdjustCallback(TransactionHKStockNew transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onKeyBoardShow(int keyCode, View anchorView) {
        RelativeLayout layout = (RelativeLayout) transaction.findViewById(2131558689);
        if (layout != null) {
            int softKeyHeight = TransactionHKStockNew.getScrollOffset(transaction);
            switch (keyCode) {
                case 3:
                    if (softKeyHeight > 0) {
                        // scrollBy is relative: with an offset of 120, show adds 120 vertically
                        // and dismiss subtracts 120, which returns to the start only if the offset
                        // is unchanged in between.
                        layout.scrollBy(transaction.getLeft(), softKeyHeight);
                    }
            }
        }
    }

    @Override
    public void onKeyBoardDismiss(int keyCode, View anchorView) {
        RelativeLayout layout = (RelativeLayout) transaction.findViewById(2131558689);
        if (layout != null) {
            int softKeyHeight = TransactionHKStockNew.getScrollOffset(transaction);
            switch (keyCode) {
                case 3:
                    if (softKeyHeight > 0) {
                        layout.scrollBy(transaction.getLeft(), -softKeyHeight);
                    }
            }
        }
    }
}
