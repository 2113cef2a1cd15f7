/*
 * Runnable that sends a back action with argument 1 through the middleware. PostSelectActionTask
 * posts it and stores its own reference here.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;

class PostExecutorActionTask implements Runnable {
   final PostSelectActionTask task;
   PostExecutorActionTask(PostSelectActionTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      EQBackAction request = new EQBackAction(1);
      MiddlewareProxy.executorAction(request);
   }
}
