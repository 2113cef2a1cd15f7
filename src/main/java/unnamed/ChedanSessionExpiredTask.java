package unnamed;

import com.evtanix.android.weituo.microloan.MicroLoanChedan;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

/**
 * 小额贷撤单：会话过期的提示，在界面线程弹出
 */
public class ChedanSessionExpiredTask implements Runnable {
    final MicroLoanChedan page;
    final StuffTextStruct errorInfo;

    public ChedanSessionExpiredTask(MicroLoanChedan page, StuffTextStruct errorInfo) {
        this.page = page;
        this.errorInfo = errorInfo;
    }

    @Override
    public void run() {
        // The reply's text and id go to the page's message dialog, as the sibling microloan pages do.
        page.showRetMsgDialog(errorInfo.getContent(), errorInfo.getId());
    }
}
