/*
 * Dialog button handler whose action depends on the type fixed at construction. Type 0 applies a
 * delete message to the select-type view. Type 1 submits a new SelectRequest with the unit of the
 * shared condition entry from ConditionEntryHolder. Any other type does nothing.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import android.content.DialogInterface;

import com.evtanix.android.component.PrewraningAddCondition;
import com.evtanix.android.component.PrewraningSelectType;

 public class SelectTypeClickListener implements DialogInterface.OnClickListener {
      final PrewraningSelectType view;
      final int type;
      public SelectTypeClickListener(PrewraningSelectType view, int type) {
         this.view = view;
         this.type = type;
      }
      @Override
      public void onClick(DialogInterface dialog, int which) {
         if (type == 0) {
            // The delete-message template is formatted with an empty string as its only argument.
            String message = HexinUtils.formatString(view.getResources()
                  .getString(R.string.prewarning_delete_message), "");
            PrewraningSelectType.applyType(view, message);
         }
         if(type == 1){
            PrewraningAddCondition.ConditionEntry entry = ConditionEntryHolder.getInstance().getEntry();
            view.new SelectRequest(null).submit(entry.getUnit());
         }
      }
      
   }
