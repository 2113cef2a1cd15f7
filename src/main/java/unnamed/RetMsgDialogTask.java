/*
 * Runnable that shows the RzrqJcCd page's return-message dialog, using the result code and message
 * the page holds when the task runs.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.RzrqJcCd;

public class RetMsgDialogTask implements Runnable {
   final RzrqJcCd jcCd;

   public RetMsgDialogTask(RzrqJcCd rzrqJcCd) {
      this.jcCd = rzrqJcCd;
   }

   @Override
   public void run() {
      jcCd.showRetMsgDialog(RzrqJcCd.getResultCode(jcCd), RzrqJcCd.getDialogMessage(jcCd));
   }
}
