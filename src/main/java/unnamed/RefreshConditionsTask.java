/*
 * Runnable that has the alarm request's owning condition screen open its default page through
 * PrewraningAddCondition.openDefaultPage.
 */
package unnamed;

import com.evtanix.android.component.PrewraningAddCondition;

public class RefreshConditionsTask implements Runnable {
   final PrewraningAddCondition.AlarmRequest owner;
   public RefreshConditionsTask(PrewraningAddCondition.AlarmRequest request) {
      owner = request;
   }

   @Override
   public void run() {
      PrewraningAddCondition.openDefaultPage(owner.condition);
   }
}
