/*
 * Shows a ToastWindow on the RzrqGhrqfy page's context, with a fixed string resource as its text;
 * it runs wherever this Runnable is posted.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.RzrqGhrqfy;

public class RzrqGhrqfyLoginToastTask implements Runnable {
   final RzrqGhrqfy ghrqfy;

   public RzrqGhrqfyLoginToastTask(RzrqGhrqfy rzrqGhrqfy) {
      this.ghrqfy = rzrqGhrqfy;
   }

   @Override
   public void run() {
      ToastWindow.makeToast(ghrqfy.getContext(), ghrqfy.getContext().getResources().getString(2131167191), 4000, 1).show();
   }
}
