/*
 * Click handler that closes the page's trade dialog when one is present. If the trade dialog is
 * null, the click does nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;

/**
 * 资金页面取消按钮监听器
 */
public class CaptialPageDismissListener implements View.OnClickListener {

    final MyTradeCaptialPage page;

    public CaptialPageDismissListener(MyTradeCaptialPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (MyTradeCaptialPage.getTradeDialog(page) != null) {
            MyTradeCaptialPage.getTradeDialog(page).dismiss();
        }
    }
}
