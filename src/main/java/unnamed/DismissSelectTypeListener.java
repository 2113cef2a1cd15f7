/*
 * Dialog button handler that dismisses the dialog for every button index. The select-type view
 * passed in is only stored as a field.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.PrewraningSelectType;

   public class DismissSelectTypeListener implements DialogInterface.OnClickListener {
      final PrewraningSelectType view;
      public DismissSelectTypeListener(PrewraningSelectType view) {
         this.view = view;
      }
      @Override
      public void onClick(DialogInterface dialog, int which) {
         dialog.dismiss();
      }
   }
