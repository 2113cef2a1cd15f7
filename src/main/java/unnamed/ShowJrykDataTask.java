package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * Shows today's profit or loss on the trade first page, coloured by its sign.
 */
public class ShowJrykDataTask implements Runnable {
    final WeituoFirstPage page;
    final String value;

    public ShowJrykDataTask(WeituoFirstPage page, String value) {
        this.page = page;
        this.value = value;
    }

    @Override
    public void run() {
        page.setColoredText(page.todayProfitView, value);
    }
}
