/*
 * Runnable that shows the subscription page's return dialog, using the title and message the page
 * holds when it runs and null as the third argument.
 */
package unnamed;

import com.evtanix.android.weituo.component.lof.LOFjjrg;

/**
 * lof基金认购：显示返回信息
 */
public class LofjjrgShowRetMsgTask implements Runnable {

    final LOFjjrg page;

    public LofjjrgShowRetMsgTask(LOFjjrg page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.showRetMsgDialog(LOFjjrg.getRetTitle(page), LOFjjrg.getRetMessage(page), null);
    }
}
