/*
 * Runnable that hands a server text reply to the page's message dialog.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.MicroLoanBiaoDi;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

/**
 * 小额贷标的查询：会话过期的提示，在界面线程弹出
 */
public class BiaoDiSessionExpiredTask implements Runnable {
    final MicroLoanBiaoDi page;
    final StuffTextStruct errorInfo;

    public BiaoDiSessionExpiredTask(MicroLoanBiaoDi page, StuffTextStruct errorInfo) {
        this.page = page;
        this.errorInfo = errorInfo;
    }

    @Override
    public void run() {
        // Both the reply's text and its id go to showRetMsgDialog; errorInfo must be non-null when
        // this runs.
        page.showRetMsgDialog(errorInfo.getContent(), errorInfo.getId());
    }
}
