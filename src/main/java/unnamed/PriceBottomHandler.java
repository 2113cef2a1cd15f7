/*
 * Handler bound to the looper given at construction. On message code 1 it sets the bottom price
 * view's value text, and it ignores every other code.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.PriceHGTBottom;

public class PriceBottomHandler extends Handler {
   final PriceHGTBottom bottom;
   public PriceBottomHandler(PriceHGTBottom bottom, Looper currentThreadLooper) {
      super(currentThreadLooper);
      this.bottom = bottom;
   }

   @Override
   public void handleMessage(Message msg) {
      switch (msg.what) {
      case 1:
         PriceHGTBottom.getValueView(bottom).setText(
               PriceHGTBottom.formatValue(bottom, msg.obj == null ? "" : msg.obj.toString()));
         break;

      default:
         break;
      }
   }
}
