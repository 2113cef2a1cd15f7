package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTradeChicangPage;

/**
 * Handles a tap on the holdings page refresh button. It restarts the button animation and asks
 * each list that exists to reload.
 */
public class RefreshButtonClickListener implements View.OnClickListener {
    final UsTradeChicangPage page;

    public RefreshButtonClickListener(final UsTradeChicangPage page) {
        this.page = page;
    }

    @Override
    public void onClick(final View view) {
        HexinCBASUtil.logAction(new Object[]{String.format("shuaxin.%s", TradeStatusUtils.getCurrentAccountCode())});
        final UsTradeChicangPage page = this.page;
        // Clearing first means a repeated tap restarts the animation from the start. The animation
        // is started again only when logged in.
        UsTradeChicangPage.access$getRefreshButton(page).clearAnimation();
        if (LoginChecker.isNetworkConnected()) {
            UsTradeChicangPage.access$getRefreshButton(page).startAnimation(UsTradeChicangPage.access$getRefreshAnimation(page));
        }
        if (UsTradeChicangPage.access$getChicangStockList(page) != null) {
            // Either list may be null. Only the lists present are given the button and asked to
            // reload.
            UsTradeChicangPage.access$getChicangStockList(page).setRefreshBtn(UsTradeChicangPage.access$getRefreshButton(page));
            UsTradeChicangPage.access$getChicangStockList(page).requestCurrentPageData();
        }
        if (UsTradeChicangPage.access$getChicangFundList(page) != null) {
            UsTradeChicangPage.access$getChicangFundList(page).setRefreshBtn(UsTradeChicangPage.access$getRefreshButton(page));
            UsTradeChicangPage.access$getChicangFundList(page).requestByRefresh();
        }
    }
}
