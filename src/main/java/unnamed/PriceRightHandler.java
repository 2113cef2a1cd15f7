/*
 * Handler built with the no-argument constructor, so it uses the looper of the thread that creates
 * it. It refreshes the right price panel on message code 3 and ignores other codes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.PriceHGTRight;

public class PriceRightHandler extends Handler {
   final PriceHGTRight right;
   public PriceRightHandler(PriceHGTRight right) {
      this.right = right;
   }

   @Override
   public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
      case 3:
         PriceHGTRight.refreshView(right);
         break;
      }
   }
}
