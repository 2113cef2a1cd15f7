package unnamed;

import com.evtanix.android.weituo.component.yhlc.YhlcCd;

/**
 * 显示操作结果对话框任务。
 */
public class CdShowRetMsgTask implements Runnable {
    final YhlcCd page;

    /**
     * 构造任务。
     *
     * @param page 所属页面
     */
    public CdShowRetMsgTask(YhlcCd page) {
        this.page = page;
    }

    @Override
    public void run() {
        // The message id and content are read when the task runs, not when it is built.
        page.showRetMsgDialog(YhlcCd.getRetMsgId(page), YhlcCd.getRetMsgContent(page));
    }
}
