package unnamed;

import com.evtanix.android.weituo.component.yhlc.YhlcRg;

/**
 * 显示操作结果对话框的任务。
 */
public class RgShowRetMsgTask implements Runnable {
    final YhlcRg rg;

    public RgShowRetMsgTask(YhlcRg rg) {
        this.rg = rg;
    }

    @Override
    public void run() {
        // The message id and content are read when the task runs.
        rg.showRetMsgDialog(YhlcRg.getRetMsgId(rg), YhlcRg.getRetMsgContent(rg));
    }
}
