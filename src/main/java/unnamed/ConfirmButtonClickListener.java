/*
 * Handles the confirm button of the cancelable confirm dialog: it refreshes account info for the
 * parent's weiTuo first, then dismisses the stored progress dialog if one exists.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;

/**
 * 内部类：确认按钮点击监听
 * CancelableConfirmRunnable.run() 用到
 */
class ConfirmButtonClickListener implements View.OnClickListener {
    final CancelableConfirmRunnable parent;
    ConfirmButtonClickListener(CancelableConfirmRunnable r) {
        parent = r;
    }
    @Override
    public void onClick(View v) {
        HkUsWeiTuo.refreshAccountInfo(parent.weiTuo);
        if (HkUsWeiTuo.getProgressDialog(parent.weiTuo) != null) {
            HkUsWeiTuo.getProgressDialog(parent.weiTuo).dismiss();
        }
    }
}
