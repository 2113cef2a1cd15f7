/*
 * Runnable that fills the WeituoLoginMoni account panel from one MoniLoginInfo. It sets the title
 * and icon from fixed resources, then the nickname, four figures and a formatted account name.
 */
package unnamed;

import com.evtanix.android.weituo.moni.WeituoLoginMoni;

public class LoginMoniUpdateTask implements Runnable {

    final WeituoLoginMoni loginMoni;
    final MoniLoginInfo monitorInfo;

    public LoginMoniUpdateTask(WeituoLoginMoni moni, MoniLoginInfo info) {
        loginMoni = moni;
        monitorInfo = info;
    }

    @Override
    public void run() {
        WeituoLoginMoni.getTitleView(loginMoni).setText(loginMoni.getResources().getString(2131167394));
        loginMoni.accountIcon.setImageResource(2130838831);
        WeituoLoginMoni.getNicknameView(loginMoni).setText(monitorInfo.nickname);
        // Total asset, market value and available fund pass true to setValueText, while profit
        // rate passes false, so the helper can render that last figure differently.
        WeituoLoginMoni.setValueText(loginMoni, WeituoLoginMoni.getTotalAssetView(loginMoni), monitorInfo.totalAsset, true);
        WeituoLoginMoni.setValueText(loginMoni, WeituoLoginMoni.getMarketValueView(loginMoni), monitorInfo.marketValue, true);
        WeituoLoginMoni.setValueText(loginMoni, WeituoLoginMoni.getAvailableFundView(loginMoni), monitorInfo.availableFund, true);
        WeituoLoginMoni.setValueText(loginMoni, WeituoLoginMoni.getProfitRateView(loginMoni), monitorInfo.profitRate, false);
        // The resource string is used as a format pattern, and the account name is its only
        // argument.
        WeituoLoginMoni.getAccountNameView(loginMoni).setText(String.format(loginMoni.getResources().getString(2131167395), (Object[]) new String[]{monitorInfo.accountName}));
    }

}
