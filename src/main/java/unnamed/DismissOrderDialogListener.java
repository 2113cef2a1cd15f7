/*
 * Dialog button handler that closes the dialog it receives for any button index. The OrderRequest
 * passed in is only stored as a field.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.PrewraningAddCondition;

public class DismissOrderDialogListener implements DialogInterface.OnClickListener {
   final PrewraningAddCondition.OrderRequest owner;
   public DismissOrderDialogListener(PrewraningAddCondition.OrderRequest request) {
      owner = request;
   }
   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
