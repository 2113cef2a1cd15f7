package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.component.MyTradeCaptialPage;
import com.evtanix.android.weituo.component.HXProgressDialogWithCloseBtn;

/**
 * Close-button callback for the login progress dialog. It clears the page's pending-login flag,
 * sends the cancel function point, closes the login dialog and resets WeituoLoginManager.
 */
public class CaptialPageLoginCancelListener implements HXProgressDialogWithCloseBtn.Callback {

    final MyTradeCaptialPage page;

    public CaptialPageLoginCancelListener(MyTradeCaptialPage page) {
        this.page = page;
    }

    @Override
    public void onCancel() {
        MyTradeCaptialPage.setLoginPending(this.page, false);
        HexinCBASUtil.sendFunctionPointsCBAS(new Object[]{"jiaoyi.duozhanghu.dengluzhong.quxiao"});
        // Assumes the login dialog is still set. It is dismissed before the login manager is
        // reset.
        MyTradeCaptialPage.getLoginDialog(this.page).dismiss();
        WeituoLoginManager.getInstance().reset();
    }
}
