/*
 * Handles a click on the HK/US first page. When the page already has an account, it calls the
 * page's toWeituoLogin; otherwise the click has no effect.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsTradeFirstPage;

public class FirstPageButtonClickListener implements View.OnClickListener {
    final HkUsTradeFirstPage page;

    public FirstPageButtonClickListener(HkUsTradeFirstPage hkUsTradeFirstPage) {
        this.page = hkUsTradeFirstPage;
    }

    @Override
    public void onClick(View view) {
        // The null check on the account is the only guard, so with no account loaded nothing
        // happens.
        if (HkUsTradeFirstPage.getAccount(this.page) != null) {
            HkUsTradeFirstPage.toWeituoLogin(this.page);
        }
    }
}
