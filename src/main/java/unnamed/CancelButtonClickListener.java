/*
 * Dismisses the progress dialog stored on the parent runnable's weiTuo when the cancel button of
 * the two-button confirm dialog is tapped, and does nothing else; the null check makes the tap
 * harmless if no dialog is stored.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;

/**
 * 内部类：取消按钮点击监听
 * CancelableConfirmRunnable.run() 用到
 */
class CancelButtonClickListener implements View.OnClickListener {
    final CancelableConfirmRunnable parent;
    CancelButtonClickListener(CancelableConfirmRunnable r) {
        parent = r;
    }
    @Override
    public void onClick(View v) {
        if (HkUsWeiTuo.getProgressDialog(parent.weiTuo) != null) {
            HkUsWeiTuo.getProgressDialog(parent.weiTuo).dismiss();
        }
    }
}
