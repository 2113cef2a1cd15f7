/*
 * Logs one event each time the cancelable confirm dialog closes, by any path, passing the fixed
 * value 2683 and the weiTuo's current list state to the logging utility.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;

/**
 * 内部类：对话框关闭统计
 * CancelableConfirmRunnable.run() 用到
 */
class DialogDismissLogListener implements DialogInterface.OnDismissListener {
    final CancelableConfirmRunnable parent;
    DialogDismissLogListener(CancelableConfirmRunnable r) {
        parent = r;
    }
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        HexinCBASUtil.log(2683, HkUsWeiTuo.getListState(parent.weiTuo));
    }
}
