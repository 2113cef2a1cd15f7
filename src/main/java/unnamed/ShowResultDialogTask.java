/*
 * Runnable that carries a code, name, color and message, and passes them unchanged to
 * AlarmRequest.showResultDialog for the held request when it runs. This lets the result dialog be
 * shown from a posted task.
 */
package unnamed;

import com.evtanix.android.component.PrewraningAddCondition;

public class ShowResultDialogTask implements Runnable {
   final PrewraningAddCondition.AlarmRequest owner;
   final String code;
   final String name;
   final int color;
   final String message;
   public ShowResultDialogTask(PrewraningAddCondition.AlarmRequest request, String code, String name,
         int color, String message) {
      owner = request;
      this.code = code;
      this.name = name;
      this.color = color;
      this.message = message;
   }

   @Override
   public void run() {
      PrewraningAddCondition.AlarmRequest.showResultDialog(owner, code, name, color, message);
   }
}
