/*
 * Runnable that rebuilds the special page's login view and, when it is a WeituoLoginForSpecial,
 * configures it and sends its request. It records the page's login account in the runtime data and
 * clears the password text. It then sets the forward page id, page type and forward action as the
 * stored values call for, requests, and marks the page as having requested login.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.android.weituo.component.WeituoLoginForSpecial;
import com.evtanix.middleware.MiddlewareProxy;

public class LoginRedirectTask implements Runnable {
    final EQGotoFrameAction forwardAction;
    final int pageId;
    final WeituoFirstPageForSpecial page;

    public LoginRedirectTask(WeituoFirstPageForSpecial page, int i, EQGotoFrameAction actionRequest2) {
        this.page = page;
        this.pageId = i;
        this.forwardAction = actionRequest2;
    }

    @Override
    public void run() {
        WeituoFirstPageForSpecial.accessInitLoginView(this.page);
        if (WeituoFirstPageForSpecial.accessLoginView(this.page) instanceof WeituoLoginForSpecial) {
            MiddlewareProxy.getmRuntimeDataManager().setTradeAccountNo(WeituoFirstPageForSpecial.accessLoginAccount(this.page));
            ((WeituoLogin) WeituoFirstPageForSpecial.accessLoginView(this.page)).removePassText();
            // Every id except 2630 is set as the forward page; 3474 additionally sets page type 2.
            if (this.pageId != 2630) {
                ((WeituoLoginForSpecial) WeituoFirstPageForSpecial.accessLoginView(this.page)).setForwardWeituoPageId(this.pageId);
            }
            if (this.pageId == 3474) {
                ((WeituoLoginForSpecial) WeituoFirstPageForSpecial.accessLoginView(this.page)).setPageType(2);
            }
            // A null forward action leaves the view's forward action unchanged.
            if (this.forwardAction != null) {
                ((WeituoLoginForSpecial) WeituoFirstPageForSpecial.accessLoginView(this.page)).setForwardEQAction(this.forwardAction);
            }
            ((WeituoLoginForSpecial) WeituoFirstPageForSpecial.accessLoginView(this.page)).request();
            // This task only ever sets the flag, so running it again keeps it true.
            if (!WeituoFirstPageForSpecial.accessLoginRequested(this.page)) {
                WeituoFirstPageForSpecial.setLoginRequested(this.page, true);
            }
        }
    }
}
