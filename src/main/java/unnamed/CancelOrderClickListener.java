/*
 * Closes the order-modify dialog when its cancel button is tapped, by dismissing the progress
 * dialog stored on the parent's weiTuo; the null check skips the dismiss when none is stored.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;

/**
 * 内部类：取消按钮的点击监听，关闭对话框
 * OrderConfirmDialogRunnable.run() 用到
 */
class CancelOrderClickListener implements View.OnClickListener {
    final OrderConfirmDialogRunnable parent;
    CancelOrderClickListener(OrderConfirmDialogRunnable r) {
        parent = r;
    }
    @Override
    public void onClick(View v) {
        if (HkUsWeiTuo.getProgressDialog(parent.weiTuo) != null) {
            HkUsWeiTuo.getProgressDialog(parent.weiTuo).dismiss();
        }
    }
}
