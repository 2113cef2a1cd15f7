/*
 * Dialog button handler that dismisses its dialog, whichever button was pressed. The SelectRequest
 * reference is kept as a field only.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.PrewraningSelectType;

public class DismissSelectClickListener  implements DialogInterface.OnClickListener{
   final PrewraningSelectType.SelectRequest owner;
   public DismissSelectClickListener(PrewraningSelectType.SelectRequest request) {
      owner = request;
   }
   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
