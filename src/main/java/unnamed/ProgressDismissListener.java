/*
 * A dismiss listener that calls hideDialogView on the progress dialog it was built with. This runs
 * each time the dialog it is attached to is dismissed, whether by cancel, by code or by any other
 * path.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.HXProgressDialogWithCloseBtn;
import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;

public class ProgressDismissListener implements DialogInterface.OnDismissListener {
    final WeiTuoLoginBindListPage page;

    final HXProgressDialogWithCloseBtn progressDialog;

    public ProgressDismissListener(WeiTuoLoginBindListPage weiTuoLoginBindListPage, HXProgressDialogWithCloseBtn hXProgressDialogWithCloseBtn) {
        page = weiTuoLoginBindListPage;
        progressDialog = hXProgressDialogWithCloseBtn;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        progressDialog.hideDialogView();
    }
}
