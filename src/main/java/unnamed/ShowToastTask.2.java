package unnamed;

import android.view.Gravity;
import android.widget.Toast;

import com.evtanix.android.component.PrewraningAddCondition;

/**
 * Shows the message as a long toast.
 */
public class ShowToastTask implements Runnable {
   final PrewraningAddCondition condition;
   final String message;
   public ShowToastTask(PrewraningAddCondition condition, String message) {
      this.condition = condition;
      this.message = message;
   }
   
   @Override
   public void run() {
      Toast toast = Toast.makeText(
         condition.getContext(), message, Toast.LENGTH_LONG); 
      // Zero offsets place it exactly at screen centre.
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
   }
}
