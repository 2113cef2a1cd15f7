package unnamed;

import com.evtanix.android.weituo.jjphyw.JjphywJJHB;

public class HbQueryTask implements Runnable {
    final JjphywJJHB page;

    public HbQueryTask(JjphywJJHB page) {
        this.page = page;
    }

    /**
     * Shows the page's stored reply text (the fund name field of the status reply) in its notice.
     */
    @Override
    public void run() {
        JjphywJJHB.showMessage(page, JjphywJJHB.getFundName(page));
    }
}
