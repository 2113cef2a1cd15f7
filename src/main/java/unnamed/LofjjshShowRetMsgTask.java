package unnamed;

import com.evtanix.android.weituo.lof.LOFjjsh;

/**
 * LOF基金赎回页面：显示返回信息
 */
public class LofjjshShowRetMsgTask implements Runnable {

    final LOFjjsh page;

    public LofjjshShowRetMsgTask(LOFjjsh page) {
        this.page = page;
    }

    @Override
    public void run() {
        // Result code and message are read when run, not when the task is built.
        page.showRetMsgDialog(LOFjjsh.getResultCode(page), LOFjjsh.getMessage(page));
    }
}
