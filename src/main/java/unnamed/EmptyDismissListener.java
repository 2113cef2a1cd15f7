/*
 * Dismiss listener with an empty body. Attached to an alarm-request dialog, it makes dismissal do
 * nothing extra, while it still stores the request.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.PrewraningAddCondition;

public class EmptyDismissListener implements DialogInterface.OnDismissListener {
   final PrewraningAddCondition.AlarmRequest owner;
   public EmptyDismissListener(PrewraningAddCondition.AlarmRequest request) {
      owner = request;
   }
   @Override
   public void onDismiss(DialogInterface dialog) {
      
   }
}
