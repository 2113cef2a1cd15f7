/*
 * Runnable that calls requery on the page with its stored query result and the flag set to false,
 * which is the only difference from RequeryForcedTask.
 */
package unnamed;

import com.evtanix.android.weituo.jjphyw.JjphywJJFC;

public class RequeryTask implements Runnable {
    final JjphywJJFC page;

    public RequeryTask(JjphywJJFC page) {
        this.page = page;
    }

    @Override
    public void run() {
        JjphywJJFC.requery(page, JjphywJJFC.getQueryResult(page), false);
    }
}
