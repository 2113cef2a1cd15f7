package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Puts the "--" placeholder in today's profit or loss on the trade first page.
 */
public class ShowDefaultJrykTask implements Runnable {
    final WeituoFirstPage page;

    public ShowDefaultJrykTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.setColoredText(page.todayProfitView, "--");
    }
}
