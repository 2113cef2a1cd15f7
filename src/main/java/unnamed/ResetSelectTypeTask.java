/*
 * Runnable that calls retry() on the held SelectRequest, so the retry can be posted and run later.
 */
package unnamed;

import com.evtanix.android.component.PrewraningSelectType;

public class ResetSelectTypeTask  implements Runnable {
   final PrewraningSelectType.SelectRequest owner;
   public ResetSelectTypeTask(PrewraningSelectType.SelectRequest request) {
      this.owner = request;
   }
   @Override
   public void run() {
      owner.retry();
   }
}
