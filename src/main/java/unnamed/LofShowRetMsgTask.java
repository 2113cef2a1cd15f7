/*
 * Runnable that shows the LOF merge page's return-message dialog, reading the message from the
 * page when it runs rather than when it is built.
 */
package unnamed;

import com.evtanix.android.weituo.lof.LOFJJHB;

/**
 * LOF基金合并：显示返回信息
 */
public class LofShowRetMsgTask implements Runnable {

    final LOFJJHB page;

    public LofShowRetMsgTask(LOFJJHB page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.showRetMsgDialog(LOFJJHB.getMessage(page));
    }
}
