/*
 * Click handler that closes the dialog when present, then sends the user to the simple login for
 * the page's account with both flags true. CaptialPageBindCallback makes the same call in
 * onFinished.
 */
package unnamed;

import com.evtanix.util.business.ChiCangSyncManagerUtil;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;

/**
 * 资金页面刷新对话框监听器
 */
public class CaptialPageRefreshDialogListener implements View.OnClickListener {

    final MyTradeCaptialPage page;
    final Dialog dialog;

    public CaptialPageRefreshDialogListener(MyTradeCaptialPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog) {
            dialog.dismiss();
        }
        ChiCangSyncManagerUtil.gotoSimpleWeiTuoLogin(MyTradeCaptialPage.getAccount(page), true, true);
    }
}
