/*
 * Keyboard listener that scrolls the DYHStockToBank view by an offset measured from the focused
 * view to its confirm button when the keyboard shows. When the keyboard hides, it scrolls back by
 * the stored offset.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;

import android.view.View;

import com.evtanix.android.weituo.dyh.DYHStockToBank;
import com.evtanix.util.HexinUtils;

public class StockToBankScroller implements SoftKeyboard.OnKeyboardListener {
    final DYHStockToBank bank;
    private int scrollOffset;

    public StockToBankScroller(DYHStockToBank bank) {
        this.bank = bank;
        this.scrollOffset = 0;
    }

    @Override
    public void onKeyBoardShow(int selection, View view) {
        this.scrollOffset = HexinUtils.getTransferEditLayoutTopPixel(this.bank.getContext(),
                view, DYHStockToBank.getConfirmButton(this.bank), false);
        this.bank.scrollBy(this.bank.getLeft(), this.scrollOffset);
    }

    @Override
    public void onKeyBoardDismiss(int selection, View view) {
        // Uses the last stored offset, so a second dismissal without a show in between scrolls
        // back again.
        this.bank.scrollBy(this.bank.getLeft(), -this.scrollOffset);
    }
}
