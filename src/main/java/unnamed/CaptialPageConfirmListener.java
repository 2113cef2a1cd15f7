/*
 * Click handler for a confirm button. It closes the dialog when one is present, then starts a
 * login of the page's current account through callLoginAccount with the flag false.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;

/**
 * 资金页面确认按钮监听器
 */
public class CaptialPageConfirmListener implements View.OnClickListener {

    final MyTradeCaptialPage page;
    final Dialog dialog;

    public CaptialPageConfirmListener(MyTradeCaptialPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog) {
            dialog.dismiss();
        }
        MyTradeCaptialPage.callLoginAccount(page, MyTradeCaptialPage.getAccount(page), false);
    }
}
