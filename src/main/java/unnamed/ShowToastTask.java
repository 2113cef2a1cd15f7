/*
 * Runnable with two modes chosen by constructor. Built with a table, it shows the
 * string_no_more_data resource through AppToast with arguments 4000 and 1. Built with a
 * PrewraningAddCondition and a message, it shows that message centred as a long Toast.
 */
package unnamed;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.plat.android.R;
import android.view.Gravity;
import android.widget.Toast;
import com.evtanix.android.component.PrewraningAddCondition;

public class ShowToastTask implements Runnable
{
    final ColumnDragableTableWeiTuo table;

    public ShowToastTask(ColumnDragableTableWeiTuo table)
    {
        // Each constructor assigns every final field, setting the other mode's fields to null.
        this.condition = null;
        this.message = null;
        this.table = table;
    }

    @Override
    public void run()
    {
        // A non-null condition selects the second mode; the table is null then, so the early
        // return keeps it from being used.
        if (condition != null) {
            runForPrewraningAddCondition();
            return;
        }
        AppToast.makeToast(table.getContext(), table.getResources().getString(R.string.string_no_more_data), 4000, 1).show();
    }


   final PrewraningAddCondition condition;

   final String message;

   public ShowToastTask(PrewraningAddCondition condition, String message) {
      this.table = null;
      this.condition = condition;
      this.message = message;
   }

   private void runForPrewraningAddCondition() {
      Toast toast = Toast.makeText(
         condition.getContext(), message, Toast.LENGTH_LONG); 
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
   }
}
