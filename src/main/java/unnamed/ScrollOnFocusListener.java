/*
 * When the keyboard shows, a utility measures how far the edited view sits within the owner's
 * scroll container. The layout is scrolled by that amount and the amount is kept. When the
 * keyboard is dismissed, the layout scrolls back by the same amount.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionYanShengToYinHangLayout;
import com.evtanix.util.HexinUtils;

/**
 * 编辑时按输入框位置上移整个布局，结束时移回
 */
public class ScrollOnFocusListener implements SoftKeyboard.OnKeyboardListener {
    final StockOptionYanShengToYinHangLayout owner;
    /**
     * Holds the offset from the most recent show. A dismiss with no earlier show scrolls by zero.
     * A second show overwrites the value, so the next dismiss reverses only that second scroll.
     */
    private int scrollOffset;

    public ScrollOnFocusListener(StockOptionYanShengToYinHangLayout owner) {
        this.owner = owner;
        this.scrollOffset = 0;
    }

    @Override
    public void onKeyBoardShow(int keyCode, View v) {
        scrollOffset = HexinUtils.getTransferEditLayoutTopPixel(owner.getContext(), v, StockOptionYanShengToYinHangLayout.getScrollContainer(owner), true);
        owner.scrollBy(owner.getLeft(), scrollOffset);
    }

    @Override
    public void onKeyBoardDismiss(int keyCode, View v) {
        owner.scrollBy(owner.getLeft(), -scrollOffset);
    }
}
