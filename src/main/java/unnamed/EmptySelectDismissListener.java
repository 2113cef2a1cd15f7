/*
 * Dismiss listener whose onDismiss does nothing. Setting it on a select-type dialog adds no
 * dismissal behaviour, though it keeps the view.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.PrewraningSelectType;

 public class EmptySelectDismissListener implements DialogInterface.OnDismissListener {
      final PrewraningSelectType view;
      public EmptySelectDismissListener(PrewraningSelectType view) {
         this.view = view;
      }
      @Override
      public void onDismiss(DialogInterface dialog) {
      }
   }
