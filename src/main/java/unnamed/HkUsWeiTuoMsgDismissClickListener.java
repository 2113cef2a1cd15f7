/*
 * Closes the progress dialog of the HkUsWeiTuo page held by its ConfirmDialogRunnable.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;

/**
 * 内部类：点击关闭对话框
 * ConfirmDialogRunnable.run() 用到
 */
class HkUsWeiTuoMsgDismissClickListener implements View.OnClickListener {
    final ConfirmDialogRunnable parent;
    HkUsWeiTuoMsgDismissClickListener(ConfirmDialogRunnable r) {
        parent = r;
    }
    @Override
    public void onClick(View v) {
        // The dialog is looked up at click time, so a page without one makes the click do nothing.
        if (HkUsWeiTuo.getProgressDialog(parent.weiTuo) != null) {
            HkUsWeiTuo.getProgressDialog(parent.weiTuo).dismiss();
        }
    }
}
