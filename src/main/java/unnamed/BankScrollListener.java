/*
 * Moves the transfer page content out of the keyboard's way while the amount field is edited. When
 * the keyboard opens for that field and the page reports a positive container move, it shifts the
 * content and the scroll view and adds the move to a running total. On dismiss it undoes the last
 * content shift, scrolls back by the total and clears it.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.TransferToBank;

public class BankScrollListener implements SoftKeyboard.OnKeyboardListener {
    final TransferToBank bank;
    /**
     * Holds the value accessScrollContent returned for the latest shift; this is the amount handed
     * back on dismiss.
     */
    private int lastOffset;
    private int totalOffset;

    public BankScrollListener(TransferToBank bank) {
        this.bank = bank;
        this.totalOffset = 0;
        this.lastOffset = 0;
    }

    @Override
    public void onKeyBoardShow(int keyCode, View view) {
        if (TransferToBank.getRootLayout(this.bank) != null
                && TransferToBank.getAmountEdit(this.bank).isFocusable()) {
            int containerOffset = TransferToBank.accessGetContainerMoveY(this.bank);
            if (view.equals(TransferToBank.getAmountEdit(this.bank)) && containerOffset > 0) {
                this.lastOffset = TransferToBank.accessScrollContent(this.bank, containerOffset, true);
                TransferToBank.getScrollView(this.bank).scrollTo(this.bank.getLeft(), containerOffset);
                this.totalOffset = containerOffset + this.totalOffset;
            }
        }
    }

    @Override
    public void onKeyBoardDismiss(int keyCode, View view) {
        if (TransferToBank.getRootLayout(this.bank) != null
                && view.equals(TransferToBank.getAmountEdit(this.bank))
                && this.totalOffset > 0) {
            TransferToBank.accessScrollContent(this.bank, this.lastOffset, false);
            TransferToBank.getScrollView(this.bank).scrollTo(this.bank.getLeft(), -this.totalOffset);
            this.totalOffset = 0;
        }
    }
}
