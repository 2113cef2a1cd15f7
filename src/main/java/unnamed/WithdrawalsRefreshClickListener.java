/*
 * Click handler for the withdrawals refresh button: it logs a function point, stops the refresh
 * icon animation, and then requests a refresh.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.view.WeituoUsWithdrawalsView;

public class WithdrawalsRefreshClickListener implements View.OnClickListener {

    final WeituoUsWithdrawalsView view;

    public WithdrawalsRefreshClickListener(WeituoUsWithdrawalsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // The event text is "shuaxin." followed by the current account code, for example
        // shuaxin.A1 for the code A1.
        HexinCBASUtil.sendFunctionPointsCBAS(new Object[]{String.format("shuaxin.%s", TradeStatusUtils.getCurrentAccountCode())});
        WeituoUsWithdrawalsView.getRefreshIcon(this.view).clearAnimation();
        // A refresh is requested only when isNetworkConnected returns true; the logging and the
        // animation reset happen in every case.
        boolean isLoggedIn = LoginChecker.isNetworkConnected();

        if (isLoggedIn) {
            this.view.requestRefresh();
        }
    }
}
