package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

class SignAgreementPostTask implements Runnable {
    final SignAgreementConfirmListener this$2;

    SignAgreementPostTask(SignAgreementConfirmListener this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void run() {
        // Runs from the page's queue after the prompt has been dismissed.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3902));
    }
}
