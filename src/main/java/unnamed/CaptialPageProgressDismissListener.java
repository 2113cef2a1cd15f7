/*
 * Dismiss listener that calls hideDialogView on the progress dialog passed to its constructor
 * whenever the dialog it is attached to closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.MyTradeCaptialPage;
import com.evtanix.android.weituo.component.HXProgressDialogWithCloseBtn;

/**
 * 资金页面进度对话框消失监听器
 */
public class CaptialPageProgressDismissListener implements DialogInterface.OnDismissListener {

    final MyTradeCaptialPage page;
    final HXProgressDialogWithCloseBtn progressDialog;

    public CaptialPageProgressDismissListener(MyTradeCaptialPage page, HXProgressDialogWithCloseBtn progressDialog) {
        this.page = page;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // progressDialog must be non-null. The dismissed dialog argument itself is not used.
        progressDialog.hideDialogView();
    }
}
