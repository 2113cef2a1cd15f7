/*
 * Runnable that, when run, shows the special page's exit dialog through the static showExitDialog
 * call.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

public class SpecialRefreshTask implements Runnable {
    final WeituoFirstPageForSpecial page;

    public SpecialRefreshTask(WeituoFirstPageForSpecial page) {
        this.page = page;
    }

    @Override
    public void run() {
        WeituoFirstPageForSpecial.showExitDialog(this.page);
    }
}
