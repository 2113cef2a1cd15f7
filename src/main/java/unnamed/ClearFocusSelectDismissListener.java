/*
 * Dismiss listener for a dialog raised by a SelectRequest. On any dismissal it clears focus from
 * the view held by that request and ignores the dialog argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.PrewraningSelectType;

public class ClearFocusSelectDismissListener  implements DialogInterface.OnDismissListener {
   final PrewraningSelectType.SelectRequest owner;
   public ClearFocusSelectDismissListener(PrewraningSelectType.SelectRequest request) {
      owner = request;
   }
   @Override
   public void onDismiss(DialogInterface dialog) {
      owner.view.clearFocus();
   }
}
