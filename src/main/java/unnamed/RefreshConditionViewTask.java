/*
 * Runnable wrapper for scrollToFocus on the held screen and view. It lets the scroll be posted and
 * run later from a message queue.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.PrewraningAddCondition;

public class RefreshConditionViewTask implements Runnable {
   final PrewraningAddCondition condition;
   final View view;
   public RefreshConditionViewTask(PrewraningAddCondition condition, View view) {
      this.condition = condition;
      this.view = view;
   }
   
   @Override
   public void run() {
      PrewraningAddCondition.scrollToFocus(condition, view);
   }
}
