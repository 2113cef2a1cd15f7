/*
 * Popup dismiss listener that resets the transaction's arrow image to a fixed drawable, resolved
 * through ThemeManager with the transaction's context.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.hkustrade.UsTransaction;

public class TransactionPopupDismissListener implements PopupWindow.OnDismissListener {
    final UsTransaction transaction;

    public TransactionPopupDismissListener(final UsTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onDismiss() {
        UsTransaction.getArrowView(transaction).setImageResource(ThemeManager.getDrawableRes(transaction.getContext(), 2130838202));
    }
}
