/*
 * Runnable that, when run, initializes the content's bottom view through initBottomViewOf.
 */
package unnamed;

import com.evtanix.android.lgt.LgtContent;

public class LgtContentRefreshTask implements Runnable {
    final LgtContent content;

    public LgtContentRefreshTask(LgtContent content) {
        this.content = content;
    }

    @Override
    public void run() {
        LgtContent.initBottomViewOf(content);
    }
}
