/*
 * Runnable that shows the 订购成功 toast using the select request's view context. It uses makeText
 * arguments 4000 and 0 and makes no later duration change.
 */
package unnamed;

import com.evtanix.android.view.HXToast;
import com.evtanix.android.component.PrewraningSelectType;

public class ShowOrderSuccessToastTask implements Runnable {
   final PrewraningSelectType.SelectRequest owner;
   public ShowOrderSuccessToastTask(PrewraningSelectType.SelectRequest request) {
      owner = request;
   }
   @Override
   public void run() {
      HXToast toast = HXToast
              .makeText(owner.view.getContext(), "订购成功", 4000, 0);
      toast.show();
   }
}
