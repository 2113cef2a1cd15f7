/*
 * Runnable that shows the prewarning toast text on the select-type view with makeText arguments
 * 4000 and 0. It leaves the duration as makeText set it.
 */
package unnamed;

import com.evtanix.android.view.HXToast;
import com.evtanix.plat.android.R;
import com.evtanix.android.component.PrewraningSelectType;

public class ShowSelectErrorToastTask implements Runnable {
   final PrewraningSelectType view;
   public ShowSelectErrorToastTask(PrewraningSelectType view) {
      this.view = view;
   }
   @Override
   public void run() {


      HXToast toast = HXToast
            .makeText(view.getContext(), view.getResources()
                  .getString(R.string.prewarning_toasttext), 4000, 0);
      toast.show();
   }
}
