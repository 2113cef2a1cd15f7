package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.android.weituo.component.WeituoLoginForSpecial;
import com.evtanix.middleware.MiddlewareProxy;

public class LoginRedirectTask implements Runnable {
    final EQGotoFrameAction val$eqAction;
    final int val$pageId;
    final WeituoFirstPageForSpecial this$0;

    public LoginRedirectTask(WeituoFirstPageForSpecial this$0, int i, EQGotoFrameAction actionRequest2) {
        this.this$0 = this$0;
        this.val$pageId = i;
        this.val$eqAction = actionRequest2;
    }

    @Override
    public void run() {
        // The login view is built first, and the rest applies only when it is a
        // WeituoLoginForSpecial.
        WeituoFirstPageForSpecial.accessInitLoginView(this.this$0);
        if (WeituoFirstPageForSpecial.accessLoginView(this.this$0) instanceof WeituoLoginForSpecial) {
            // The selected account is set and the password is cleared before any forward settings
            // or the request.
            MiddlewareProxy.getmRuntimeDataManager().setTradeAccountNo(WeituoFirstPageForSpecial.accessLoginAccount(this.this$0));
            ((WeituoLogin) WeituoFirstPageForSpecial.accessLoginView(this.this$0)).removePassText();
            // Page 2630 keeps the view's own forward target; every other id is forwarded.
            if (this.val$pageId != 2630) {
                ((WeituoLoginForSpecial) WeituoFirstPageForSpecial.accessLoginView(this.this$0)).setForwardWeituoPageId(this.val$pageId);
            }
            // Page 3474 also sets page type 2.
            if (this.val$pageId == 3474) {
                ((WeituoLoginForSpecial) WeituoFirstPageForSpecial.accessLoginView(this.this$0)).setPageType(2);
            }
            // A null action leaves the view's forward action as it was.
            if (this.val$eqAction != null) {
                ((WeituoLoginForSpecial) WeituoFirstPageForSpecial.accessLoginView(this.this$0)).setForwardEQAction(this.val$eqAction);
            }
            ((WeituoLoginForSpecial) WeituoFirstPageForSpecial.accessLoginView(this.this$0)).request();
            // The requested flag is set after the request is sent and only goes from false to true
            // here.
            if (!WeituoFirstPageForSpecial.accessLoginRequested(this.this$0)) {
                WeituoFirstPageForSpecial.setLoginRequested(this.this$0, true);
            }
        }
    }
}
