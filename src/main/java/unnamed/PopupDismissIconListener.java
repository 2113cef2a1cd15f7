/*
 * When a popup closes, resets the transaction's popup arrow image to one of two themed drawables,
 * chosen by whether the transaction is a buy trade.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.hkstock.TransactionHKStockNew;

/**
 * PopupWindow 关闭时恢复按钮图标
 */
public class PopupDismissIconListener implements PopupWindow.OnDismissListener {

    final TransactionHKStockNew transaction;

    public PopupDismissIconListener(TransactionHKStockNew transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onDismiss() {
        // Buy and sell use different drawable ids, and each id goes through
        // ThemeManager.getDrawableRes with the page context before it is set.
        if (TransactionHKStockNew.isBuyTrade(transaction)) {
            TransactionHKStockNew.getPopupArrowImage(transaction).setImageResource(
                    ThemeManager.getDrawableRes(transaction.getContext(), 2130838611));
        } else {
            TransactionHKStockNew.getPopupArrowImage(transaction).setImageResource(
                    ThemeManager.getDrawableRes(transaction.getContext(), 2130838615));
        }
    }
}
