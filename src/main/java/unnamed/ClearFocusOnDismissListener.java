/*
 * Dismiss listener for a dialog tied to an OrderRequest. However the dialog closes, it clears
 * focus on the request's outer condition view and does not use the dialog argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.PrewraningAddCondition;

public class ClearFocusOnDismissListener implements DialogInterface.OnDismissListener {
   final PrewraningAddCondition.OrderRequest owner;
   public ClearFocusOnDismissListener(PrewraningAddCondition.OrderRequest request) {
      owner = request;
   }
   @Override
   public void onDismiss(DialogInterface dialog) {
      owner.condition.clearFocus();
   }
}
