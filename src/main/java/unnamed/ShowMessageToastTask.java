/*
 * Runnable that shows a toast on the alarm request's screen, using the same makeText arguments,
 * 4000 and 0, as the other toast tasks.
 */
package unnamed;

import com.evtanix.android.view.HXToast;
import com.evtanix.plat.android.R;
import com.evtanix.android.component.PrewraningAddCondition;

public class ShowMessageToastTask implements Runnable {
   final PrewraningAddCondition.AlarmRequest owner;
   final String message;
   public ShowMessageToastTask(PrewraningAddCondition.AlarmRequest request, String message) {
      owner = request;
      this.message = message;
   }

   @Override
   public void run() {
      // A null or empty message falls back to the prewarning toast text resource. Any other
      // message is shown exactly as given.
      if (message == null || "".equals(message)) {
         HXToast toast = HXToast.makeText(owner.condition.getContext(), owner.condition.getResources()
               .getString(R.string.prewarning_toasttext), 4000, 0);
         toast.show();
      } else {
         HXToast toast = HXToast
               .makeText(owner.condition.getContext(), message, 4000, 0);
         toast.show();
      }
   }
}
