/*
 * Runnable that calls requery on the page with its stored query result and the flag set to true;
 * RequeryTask makes the same call with false.
 */
package unnamed;

import com.evtanix.android.weituo.jjphyw.JjphywJJFC;

public class RequeryForcedTask implements Runnable {
    final JjphywJJFC page;

    public RequeryForcedTask(JjphywJJFC page) {
        this.page = page;
    }

    @Override
    public void run() {
        JjphywJJFC.requery(page, JjphywJJFC.getQueryResult(page), true);
    }
}
