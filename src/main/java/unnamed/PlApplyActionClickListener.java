/*
 * Click handler that opens frame 2693 through a middleware goto-frame action; the held
 * RzrqHyzqApplyPL page is not used.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqHyzqApplyPL;
import com.evtanix.middleware.MiddlewareProxy;

public class PlApplyActionClickListener implements View.OnClickListener {
   final RzrqHyzqApplyPL applyPage;

   public PlApplyActionClickListener(RzrqHyzqApplyPL rzrqHyzqApplyPL) {
      this.applyPage = rzrqHyzqApplyPL;
   }

   @Override
   public void onClick(View view) {
      MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2693));
   }
}
