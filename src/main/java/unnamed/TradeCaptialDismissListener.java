/*
 * Click handler that closes the trade dialog if present and then refreshes the page account
 * through ChiCangSyncManagerUtil with both flags true. The refresh runs even when there was no
 * dialog.
 */
package unnamed;

import com.evtanix.util.business.ChiCangSyncManagerUtil;
import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;

public class TradeCaptialDismissListener implements View.OnClickListener{
    final MyTradeCaptialPage page;

    public TradeCaptialDismissListener(MyTradeCaptialPage page) {
        super();
        this.page = page;
    }
    
    @Override
    public void onClick(View v) {
		if (MyTradeCaptialPage.getTradeDialog(this.page) != null) {
			MyTradeCaptialPage.getTradeDialog(this.page).dismiss();
		}
		ChiCangSyncManagerUtil.refresh(MyTradeCaptialPage.getAccount(this.page), true, true);
	}
}
