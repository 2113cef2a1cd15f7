package unnamed;

import com.evtanix.android.weituo.gznhg.GuoZhaiNiHuiGouFirstPage;

/**
 * Shows the funds value the repo first page received, on the UI thread.
 */
public class ReceiveTextRunnable implements Runnable {
    final GuoZhaiNiHuiGouFirstPage page;
    final String text;

    public ReceiveTextRunnable(GuoZhaiNiHuiGouFirstPage page, String text) {
        this.page = page;
        this.text = text;
    }

    @Override
    public void run() {
        GuoZhaiNiHuiGouFirstPage.getInfoView(page).setText(text);
    }
}
