package unnamed;

import com.evtanix.android.weituo.component.yhlc.YhlcCd;

/**
 * 显示操作结果对话框任务。
 */
public class CdShowRetMsgTask implements Runnable {
    final YhlcCd page;
    final int retMsgId;
    final String retMsgContent;

    /**
     * 构造任务。
     *
     * @param page 所属页面
     */
    public CdShowRetMsgTask(YhlcCd page) {
        this.page = page;
        // The message id and content are read when the task is built, so a later reply can't change them.
        retMsgId = YhlcCd.getRetMsgId(page);
        retMsgContent = YhlcCd.getRetMsgContent(page);
    }

    @Override
    public void run() {
        page.showRetMsgDialog(retMsgId, retMsgContent);
    }
}
