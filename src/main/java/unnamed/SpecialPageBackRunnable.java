/*
 * Calls doPageBack on the page's parent when that parent is a WeituoFirstPageForSpecial; with any
 * other parent, or none, it does nothing.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;
import com.evtanix.android.weituo.component.WeituoLoginForSpecial;

public class SpecialPageBackRunnable implements Runnable {
    final WeituoLoginForSpecial page;

    public SpecialPageBackRunnable(WeituoLoginForSpecial page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (this.page.getParent() instanceof WeituoFirstPageForSpecial) {
            ((WeituoFirstPageForSpecial) this.page.getParent()).doPageBack();
        }
    }
}
