/*
 * Runs after the order-modify dialog closes. It hides the weiTuo's soft keyboard if one is stored,
 * clears the stored keyboard reference, and logs the list state with the value 2683, as
 * DialogDismissLogListener does.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.content.DialogInterface;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;

/**
 * 内部类：关闭对话框之后的监听
 * OrderConfirmDialogRunnable.run() 用到
 */
class OrderDialogDismissListener implements DialogInterface.OnDismissListener {
    final OrderConfirmDialogRunnable parent;
    OrderDialogDismissListener(OrderConfirmDialogRunnable r) {
        parent = r;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (HkUsWeiTuo.getKeyboard(parent.weiTuo) != null) {
            HkUsWeiTuo.getKeyboard(parent.weiTuo).hideSoftKeyboard();
        }
        // The reference is cleared even when it was already null, so no keyboard is kept after the
        // dialog it served.
        HkUsWeiTuo.setKeyboard(parent.weiTuo, (HexinCommonSoftKeyboard) null);
        HexinCBASUtil.log(2683, HkUsWeiTuo.getListState(parent.weiTuo));
    }
}
