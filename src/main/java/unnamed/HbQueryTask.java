package unnamed;

import com.evtanix.android.weituo.jjphyw.JjphywJJHB;

public class HbQueryTask implements Runnable {
    final JjphywJJHB page;

    public HbQueryTask(JjphywJJHB page) {
        this.page = page;
    }

    /**
     * Re-runs requery with page's stored query result; unlike RequeryTask, it takes no flag.
     */
    @Override
    public void run() {
        JjphywJJHB.requery(page, JjphywJJHB.getQueryResult(page));
    }
}
