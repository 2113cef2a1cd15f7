/*
 * Dialog button handler that either retries the alarm request or starts an order request,
 * depending on the level given at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.PrewraningAddCondition;

public class ConditionClickListener implements DialogInterface.OnClickListener{
   final PrewraningAddCondition.AlarmRequest owner;
   final int level;
   final String message;
   public ConditionClickListener(PrewraningAddCondition.AlarmRequest request, int level, String productCode) {
      owner = request;
      this.level = level;
      this.message = productCode;
   }
   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Levels below 5 retry the same AlarmRequest. At 5 or above, a new OrderRequest is built
      // with the stored code, saved on the condition and sent.
      if(level < 5){
         PrewraningAddCondition.AlarmRequest.retry(owner);
      }else{
         owner.condition.orderRequest = owner.condition.new OrderRequest(message);
         owner.condition.orderRequest.request();
      }
   }
}
