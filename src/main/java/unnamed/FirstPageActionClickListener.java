/*
 * Click handler that opens frame 2282 through the middleware's goto-frame action, passing false as
 * the third argument; the held trade page is not used.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqFirstPageTrade;
import com.evtanix.middleware.MiddlewareProxy;

public class FirstPageActionClickListener implements View.OnClickListener {
   final RzrqFirstPageTrade trade;

   public FirstPageActionClickListener(RzrqFirstPageTrade firstPageTrade) {
      this.trade = firstPageTrade;
   }

   @Override
   public void onClick(View view) {
      MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2282, false));
   }
}
