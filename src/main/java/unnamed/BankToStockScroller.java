/*
 * Keyboard listener that scrolls the DYHBankToStock view by an offset when the soft keyboard shows
 * over a field and scrolls back by the same amount when it hides. The offset is kept between the
 * two callbacks, so a dismissal undoes the last shift.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;

import android.view.View;

import com.evtanix.android.weituo.dyh.DYHBankToStock;
import com.evtanix.util.HexinUtils;

public class BankToStockScroller implements SoftKeyboard.OnKeyboardListener {
    private int scrollOffset;
    final DYHBankToStock bankStock;

    public BankToStockScroller(DYHBankToStock instance) {
        this.bankStock = instance;
        this.scrollOffset = 0;
    }

    @Override
    public void onKeyBoardShow(int selection, View view) {
        // Trade, amount and fund password fields are measured against the transfer button; the two
        // bank password fields are measured against the query button. Any other view keeps the
        // previous offset (0 at first), and that offset is applied again.
        if (view == DYHBankToStock.getTradePwdEdit(this.bankStock)
                || view == DYHBankToStock.getAmountEdit(this.bankStock)
                || view == DYHBankToStock.getFundPwdEdit(this.bankStock)) {
            this.scrollOffset = HexinUtils.getTransferEditLayoutTopPixel(this.bankStock.getContext(),
                    view, DYHBankToStock.getTransferButton(this.bankStock), true);
        } else if (view == DYHBankToStock.getBankPwdEdit(this.bankStock)
                || view == DYHBankToStock.getBankFundPwdEdit(this.bankStock)) {
            this.scrollOffset = HexinUtils.getTransferEditLayoutTopPixel(this.bankStock.getContext(),
                    view, DYHBankToStock.getQueryButton(this.bankStock), true);
        }
        this.bankStock.scrollBy(this.bankStock.getLeft(), this.scrollOffset);
    }

    @Override
    public void onKeyBoardDismiss(int selection, View view) {
        this.bankStock.scrollBy(this.bankStock.getLeft(), -this.scrollOffset);
    }
}
