/*
 * Shows the page's confirm dialog with its extra info and a fixed message literal in place of the
 * flags. The buttons are "add" then "cancel", with dialog type 3 and a follow-up action for frame
 * 3902.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.component.huafu.WeituoStockFirstPage;

/**
 * 提示签署银证转账协议
 */
public class WeituoSignDialogTask implements Runnable {
    final WeituoStockFirstPage page;

    public WeituoSignDialogTask(WeituoStockFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        // The second argument here is a constant string, where the other dialog tasks pass
        // getYzzzFlags.
        page.showConfirmDialog(WeituoStockFirstPage.getExtraInfo(page),
                "\u60a8\u8fd8\u672a\u7b7e\u7f72\u94f6\u8bc1\u8f6c\u8d26\u534f\u8bae\uff0c\u6682\u65f6\u65e0\u6cd5\u4f7f\u7528\u6b64\u529f\u80fd\u3002\u662f\u5426\u7b7e\u7f72\u534f\u8bae\uff1f",
                null,
                page.getContext().getResources().getString(R.string.button_add),
                page.getContext().getResources().getString(R.string.button_cancel),
                new EQGotoFrameAction(0, 3902), 3, false, true);
    }
}
