/*
 * Runnable that shows the RzrqGhrqfy page's message dialog with code 0 and the response text the
 * page holds when the task runs.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.RzrqGhrqfy;

public class ShowMsgDialogTask implements Runnable {
   final RzrqGhrqfy ghrqfy;

   public ShowMsgDialogTask(RzrqGhrqfy rzrqGhrqfy) {
      this.ghrqfy = rzrqGhrqfy;
   }

   @Override
   public void run() {
      ghrqfy.showMsgDialog(0, RzrqGhrqfy.getResponseText(ghrqfy));
   }
}
