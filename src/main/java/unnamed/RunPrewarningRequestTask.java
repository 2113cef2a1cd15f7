/*
 * Runnable that retries the held OrderRequest through the static OrderRequest.retry, so a retry
 * can be scheduled on a queue instead of being run inline.
 */
package unnamed;

import com.evtanix.android.component.PrewraningAddCondition;

public class RunPrewarningRequestTask implements Runnable {
   final PrewraningAddCondition.OrderRequest owner;
   public RunPrewarningRequestTask(PrewraningAddCondition.OrderRequest orderRequest) {
      this.owner = orderRequest;
   }
   @Override
   public void run() {
      PrewraningAddCondition.OrderRequest.retry(owner);
   }
}
