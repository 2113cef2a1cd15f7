/*
 * Runs when the single-button confirm dialog closes. If a refresh was pending, it asks
 * AccountManager to log out; otherwise it re-requests the current tab's data when an adapter
 * exists.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;

/**
 * 内部类：关闭对话框监听
 * ConfirmDialogRunnable.run() 用到
 */
class ConfirmDialogDismissListener implements DialogInterface.OnDismissListener {
    final ConfirmDialogRunnable parent;
    ConfirmDialogDismissListener(ConfirmDialogRunnable r) {
        parent = r;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (HkUsWeiTuo.isPendingRefresh(parent.weiTuo)) {
            AccountManager manager = AccountManager.getInstance();
            if (manager != null) {
                manager.requestLogout();
            }
        }
        // 请求当前标签的数据
        else if (HkUsWeiTuo.getAdapter(parent.weiTuo) != null) {
            HkUsWeiTuo.requestTabData(parent.weiTuo, HkUsWeiTuo.getCurrentTab(parent.weiTuo));
        }
        // The flag is reset after both branches, so a later dismissal does not log out again
        // unless the flag is set anew.
        HkUsWeiTuo.setPendingRefresh(parent.weiTuo, false);
    }
}
