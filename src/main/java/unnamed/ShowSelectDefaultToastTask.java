/*
 * Runnable that builds a toast of the keywords tips text on the select-type view and calls
 * setDuration with 1500 before show. Its steps are the same as ShowSelectLongToastTask.
 */
package unnamed;

import com.evtanix.android.view.HXToast;
import com.evtanix.plat.android.R;
import com.evtanix.android.component.PrewraningSelectType;

public class ShowSelectDefaultToastTask  implements Runnable {
   final PrewraningSelectType view;
   public ShowSelectDefaultToastTask(PrewraningSelectType view) {
      this.view = view;
   }
   @Override
   public void run() {
      HXToast toast = HXToast
            .makeText(view.getContext(), view.getResources()
                  .getString(R.string.keywords_tipstext), 4000, 0);
      toast.setDuration(1500);
      toast.show();
   }
}
