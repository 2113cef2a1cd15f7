/*
 * Click handler that starts a login through SwitchAccountManager with the trade page's
 * loadCallback. The mode argument is 4 when the page shows only logged-in accounts and 1
 * otherwise.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqFirstPageTrade;

public class FirstPageTradeClickListener implements View.OnClickListener {
   final RzrqFirstPageTrade trade;

   public FirstPageTradeClickListener(RzrqFirstPageTrade firstPageTrade) {
      this.trade = firstPageTrade;
   }

   @Override
   public void onClick(View view) {
      if(RzrqFirstPageTrade.isOnlyShowLoggedIn(this.trade)){
         SwitchAccountManager.getInstance().loginWithCallback(trade.loadCallback, 4);
      }else{
         SwitchAccountManager.getInstance().loginWithCallback(trade.loadCallback, 1);
      }
   }
}
