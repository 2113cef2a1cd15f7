/*
 * Click handler for the delete item in the page's more popup. It logs the event "shezhi.shanchu",
 * asks the capital view to delete the account, and then closes the popup if it exists.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;

/**
 * 资金页面删除账户监听器
 */
public class CaptialPageDeleteAccountListener implements View.OnClickListener {

    final MyTradeCaptialPage page;

    public CaptialPageDeleteAccountListener(MyTradeCaptialPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        HexinCBASUtil.logEvent("shezhi.shanchu");
        MyTradeCaptialPage.getCaptialView(page).deleteAccount();
        if (MyTradeCaptialPage.getMorePopup(page) != null) {
            MyTradeCaptialPage.getMorePopup(page).dismiss();
        }
    }
}
