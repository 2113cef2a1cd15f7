/*
 * Click listener that only dismisses the dialog given at construction. The condition reference is
 * stored alongside it, and the clicked view is ignored.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.PrewraningAddCondition;

public class DismissDialogClick implements View.OnClickListener {
   final PrewraningAddCondition condition;
   final Dialog dialog;
   public DismissDialogClick(PrewraningAddCondition condition, Dialog dialog) {
      this.condition = condition;
      this.dialog = dialog;
   }
   @Override
   public void onClick(View v) {
      dialog.dismiss();
   }
}
