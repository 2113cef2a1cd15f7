/*
 * Login callback for the first trade page. On success it posts a FirstPageRefreshTask through the
 * page's post method, so the refresh runs later rather than inside the callback. The failure and
 * completion callbacks do nothing.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.rzrq.RzrqFirstPageTrade;

public class FirstPageTradeResultListener implements WeituoLoginManager.LoginCallback {
   final RzrqFirstPageTrade trade;

   public FirstPageTradeResultListener(RzrqFirstPageTrade firstPageTrade) {
      this.trade = firstPageTrade;
   }

   @Override
   public void onLoginSuccess(String s, String s1, TransLoginInfo dataRequestInfo) {
      trade.post(new FirstPageRefreshTask(this));
   }

   @Override
   public void onLoginFailure(String s, String s1, TransLoginInfo dataRequestInfo) {

   }

   @Override
   public void onLoginComplete(StuffBaseStruct dataMessage, TransLoginInfo dataRequestInfo) {

   }
}
