/*
 * Click handler that closes the dialog and then submits the owner page's selected items.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCkhPL;

/**
 * 弹窗按钮点击监听器，关闭弹窗并提交所选项
 */
public class DismissAndRefreshListener implements android.view.View.OnClickListener {

    final OTCkhPL owner;

    final Dialog dialog;

    public DismissAndRefreshListener(OTCkhPL owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With a null dialog nothing is submitted, so the submit step depends on a dialog being
        // supplied.
        if (dialog != null) {
            dialog.dismiss();
            OTCkhPL.doSubmitSelected(owner);
        }
    }
}
