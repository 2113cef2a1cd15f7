/*
 * Steps the enclosing WeituoFirstPageForSpecial back when that is the page's parent, then calls
 * triggerApplyPendingAccount, even if no back step happened.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;
import com.evtanix.android.weituo.component.WeituoLoginForSpecial;

public class SpecialPageBackAndResetRunnable implements Runnable {
    final WeituoLoginForSpecial page;

    public SpecialPageBackAndResetRunnable(WeituoLoginForSpecial page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (this.page.getParent() instanceof WeituoFirstPageForSpecial) {
            ((WeituoFirstPageForSpecial) this.page.getParent()).doPageBack();
        }
        WeituoLoginForSpecial.triggerApplyPendingAccount(this.page);
    }
}
