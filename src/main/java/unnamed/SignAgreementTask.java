/*
 * Runnable, created with a SignAgreementListener, that asks the middleware to jump to frame 3902.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

class SignAgreementTask implements Runnable {
   final SignAgreementListener owner;

   SignAgreementTask(SignAgreementListener host) {
      this.owner = host;
   }

   @Override
   public void run() {
      MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3902));
   }
}
