package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;

/**
 * Click handler for the sync item. It closes the more popup, logs "tongbu", and refreshes the
 * page's data unless a login is pending.
 */
public class CaptialPageSyncClickListener implements View.OnClickListener {
    final MyTradeCaptialPage page;

    public CaptialPageSyncClickListener(MyTradeCaptialPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        if (MyTradeCaptialPage.getMorePopup(this.page) != null) {
            MyTradeCaptialPage.getMorePopup(this.page).dismiss();
        }
        HexinCBASUtil.logEvent("tongbu");
        // While a login is pending, a toast with resource string 2131167452 is shown instead, and
        // no refresh starts.
        if (!MyTradeCaptialPage.isLoginPending(this.page)) {
            MyTradeCaptialPage.callRefreshData(this.page, true);
            return;
        }
        ToastWindow.makeToast(this.page.getContext(), this.page.getResources().getString(2131167452), 2000, 1).show();
    }
}
