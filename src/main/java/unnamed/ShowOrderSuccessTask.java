/*
 * Runnable that shows the 订购成功 ("order succeeded") toast on the order request's condition screen.
 */
package unnamed;

import com.evtanix.android.view.HXToast;
import com.evtanix.android.component.PrewraningAddCondition;

public class ShowOrderSuccessTask implements Runnable {
   final PrewraningAddCondition.OrderRequest owner;
   public ShowOrderSuccessTask(PrewraningAddCondition.OrderRequest request) {
      owner = request;
   }
   @Override
   public void run() {
      HXToast toast = HXToast
              .makeText(owner.condition.getContext(), "订购成功", 4000, 0);
      // Unlike ShowOrderSuccessToastTask, this task calls setDuration with 1000 after makeText and
      // before show.
      toast.setDuration(1000);
      toast.show();
   }
}
