/*
 * Keyboard listener that shifts the DYHCurrencyNBHZ view by an offset measured against its
 * transfer button when the soft keyboard shows. On dismissal, it shifts back by the same stored
 * offset.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;

import android.view.View;

import com.evtanix.android.weituo.dyh.DYHCurrencyNBHZ;
import com.evtanix.util.HexinUtils;

public class CurrencyNbhzScroller implements SoftKeyboard.OnKeyboardListener {
    private int scrollOffset;
    final DYHCurrencyNBHZ currencyNbhz;

    public CurrencyNbhzScroller(DYHCurrencyNBHZ instance) {
        this.currencyNbhz = instance;
        this.scrollOffset = 0;
    }

    @Override
    public void onKeyBoardShow(int selection, View view) {
        // Every focused view is measured, unlike in the bank-to-stock scroller, and the last
        // argument here is false rather than true.
        this.scrollOffset = HexinUtils.getTransferEditLayoutTopPixel(this.currencyNbhz.getContext(),
                view, DYHCurrencyNBHZ.getTransferButton(this.currencyNbhz), false);
        this.currencyNbhz.scrollBy(this.currencyNbhz.getLeft(), this.scrollOffset);
    }

    @Override
    public void onKeyBoardDismiss(int selection, View view) {
        this.currencyNbhz.scrollBy(this.currencyNbhz.getLeft(), -this.scrollOffset);
    }
}
