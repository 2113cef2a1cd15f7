/*
 * Click handler for the refresh button of a UsTradeChicangPage: it logs a function point, animates
 * the button, and asks the page's stock and fund lists to reload.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTradeChicangPage;

public class RefreshButtonClickListener implements View.OnClickListener {
    final UsTradeChicangPage page;

    public RefreshButtonClickListener(final UsTradeChicangPage page) {
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        // The point name is "shuaxin." plus the current account code; for example, code "A1" gives
        // "shuaxin.A1".
        HexinCBASUtil.sendFunctionPointsCBAS(new Object[]{String.format("shuaxin.%s", TradeStatusUtils.getCurrentAccountCode())});
        final UsTradeChicangPage page = this.page;
        // Clearing first stops any running animation. It restarts only when the network is
        // connected, so when offline the button stays still while the list requests below are
        // still issued.
        UsTradeChicangPage.getRefreshButton(page).clearAnimation();
        if (LoginChecker.isNetworkConnected()) {
            UsTradeChicangPage.getRefreshButton(page).startAnimation(UsTradeChicangPage.getRefreshAnimation(page));
        }
        if (UsTradeChicangPage.getChicangStockList(page) != null) {
            UsTradeChicangPage.getChicangStockList(page).setRefreshBtn(UsTradeChicangPage.getRefreshButton(page));
            UsTradeChicangPage.getChicangStockList(page).requestCurrentPageData();
        }
        if (UsTradeChicangPage.getChicangFundList(page) != null) {
            UsTradeChicangPage.getChicangFundList(page).setRefreshBtn(UsTradeChicangPage.getRefreshButton(page));
            UsTradeChicangPage.getChicangFundList(page).requestByRefresh();
        }
    }
}
