/*
 * When the order-modify dialog appears, hides the weiTuo's stored soft keyboard if there is one,
 * so the dialog first opens with that keyboard hidden.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;

/**
 * 内部类：改单确认对话框显示监听
 * OrderConfirmDialogRunnable.run() 用到
 */
class OrderDialogShowListener implements DialogInterface.OnShowListener {
    final OrderConfirmDialogRunnable parent;
    OrderDialogShowListener(OrderConfirmDialogRunnable r) {
        parent = r;
    }
    @Override
    public void onShow(DialogInterface dialog) {
        if (HkUsWeiTuo.getKeyboard(parent.weiTuo) != null) {
            HkUsWeiTuo.getKeyboard(parent.weiTuo).hideSoftKeyboard();
        }
    }
}
