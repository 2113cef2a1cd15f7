/*
 * Keeps one scroll offset from a keyboard show to the next dismiss, so that the dismiss undoes the
 * scroll the show applied.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.util.HexinUtils;
import com.evtanix.android.weituo.component.WeiTuoBankToStockLayoutQs;

/**
 * Scrolls the bank-to-securities page up while the soft keyboard covers the focused field, and
 * back when it closes.
 */
public class KeyboardCallback implements SoftKeyboard.OnKeyboardListener {

    final WeiTuoBankToStockLayoutQs layout;

    /**
     * Distance scrolled on the last show. It starts at 0, so a dismiss before any show scrolls by
     * nothing.
     */
    private int scrollOffset;

    public KeyboardCallback(WeiTuoBankToStockLayoutQs layout) {
        this.layout = layout;
        this.scrollOffset = 0;
    }

    @Override
    public void onKeyBoardShow(int keyCode, View v) {
        // Computed from the focused view and the submit button the layout returns for that view.
        this.scrollOffset = HexinUtils.getTransferEditLayoutTopPixel(this.layout.getContext(), v,
                WeiTuoBankToStockLayoutQs.getSubmitButton(this.layout, v), true);
        this.layout.scrollBy(this.layout.getLeft(), this.scrollOffset);
    }

    @Override
    public void onKeyBoardDismiss(int keyCode, View v) {
        // Scrolling by the negated stored offset returns the page to where it was before the show.
        this.layout.scrollBy(this.layout.getLeft(), -this.scrollOffset);
    }
}
