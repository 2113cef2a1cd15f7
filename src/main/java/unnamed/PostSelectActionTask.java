/*
 * Posts a PostExecutorActionTask onto the held view, which defers the back action to a later turn
 * of that view's message queue.
 */
package unnamed;

import com.evtanix.android.component.PrewraningSelectType;

public class PostSelectActionTask implements Runnable {
   final PrewraningSelectType view;
   public PostSelectActionTask(PrewraningSelectType view) {
      this.view = view;
   }

   @Override
   public void run() {
      view.post(new PostExecutorActionTask(this));
   }
}
