/*
 * Shows the YHLCcpsh page's result dialog, reading its title and content from the page when run,
 * not when the task is created.
 */
package unnamed;

import com.evtanix.android.weituo.yhlc.YHLCcpsh;

/**
 * 显示操作结果对话框任务。
 */
public class YhlcCpshRetMsgTask implements Runnable {
    final YHLCcpsh page;

    /**
     * 构造任务。
     *
     * @param page 所属页面
     */
    public YhlcCpshRetMsgTask(YHLCcpsh page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.showRetMsgDialog(YHLCcpsh.getRetMsgTitle(page), YHLCcpsh.getRetMsgContent(page));
    }
}
