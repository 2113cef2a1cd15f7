/*
 * Runnable that shows the keywords tips text as a toast on the alarm request's condition screen.
 * The makeText arguments are 4000 and 0, and the duration is not changed afterwards.
 */
package unnamed;

import com.evtanix.android.view.HXToast;
import com.evtanix.plat.android.R;
import com.evtanix.android.component.PrewraningAddCondition;

public class ShowDefaultToastTask implements Runnable {
   final PrewraningAddCondition.AlarmRequest owner;
   public ShowDefaultToastTask(PrewraningAddCondition.AlarmRequest request) {
      owner = request;
   }
   
   @Override
   public void run() {
      HXToast toast = HXToast
            .makeText(owner.condition.getContext(),
                    owner.condition.getResources().getString(R.string.keywords_tipstext), 4000, 0);
      toast.show();
   }
}
