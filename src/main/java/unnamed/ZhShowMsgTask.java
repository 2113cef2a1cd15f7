/*
 * Runnable that calls the page's showRetMsgDialog with its stored return code and message, both
 * read when the task runs.
 */
package unnamed;

import com.evtanix.android.weituo.jjphyw.JjphywJJZH;

public class ZhShowMsgTask implements Runnable {
    final JjphywJJZH page;

    public ZhShowMsgTask(JjphywJJZH page) {
        this.page = page;
    }

    @Override
    public void run() {
        this.page.showRetMsgDialog(JjphywJJZH.getRetCode(page), JjphywJJZH.getDialogMessage(page));
    }
}
