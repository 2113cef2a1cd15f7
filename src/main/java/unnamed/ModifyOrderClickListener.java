/*
 * Submits the modified order for the parent's weiTuo when the modify dialog's confirm button is
 * tapped; this listener does not close the dialog itself.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;

/**
 * 内部类：修改订单确认按钮的点击监听
 * OrderConfirmDialogRunnable.run() 用到
 */
class ModifyOrderClickListener implements View.OnClickListener {
    final OrderConfirmDialogRunnable parent;
    ModifyOrderClickListener(OrderConfirmDialogRunnable r) {
        parent = r;
    }
    @Override
    public void onClick(View v) {
        HkUsWeiTuo.submitOrder(parent.weiTuo);
    }
}
