/*
 * When a popup closes, resets the transaction's tab arrow image to one of two themed drawables,
 * chosen by buy or sell, and then lets the transaction run its own dismiss handling.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.hkstock.TransactionHKStockNew;

/**
 * PopupWindow 关闭回调，恢复箭头图标并通知页面
 */
public class PopupDismissListener2 implements PopupWindow.OnDismissListener {

    final TransactionHKStockNew transaction;

    public PopupDismissListener2(TransactionHKStockNew transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onDismiss() {
        if (TransactionHKStockNew.isBuyTrade(transaction)) {
            TransactionHKStockNew.getTabArrowImage(transaction).setImageResource(
                    ThemeManager.getDrawableRes(transaction.getContext(), 2130838611));
        } else {
            TransactionHKStockNew.getTabArrowImage(transaction).setImageResource(
                    ThemeManager.getDrawableRes(transaction.getContext(), 2130838615));
        }

        // Forwarded only after the icon is reset, so the page's dismiss handling already sees the
        // arrow restored.
        transaction.onDismiss();
    }
}
