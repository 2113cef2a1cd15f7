package unnamed;

import com.evtanix.android.weituo.lof.LOFjjsh;

/**
 * LOF基金赎回页面：显示返回信息
 */
public class LofjjshShowRetMsgTask implements Runnable {

    final LOFjjsh page;
    final int resultCode;
    final String message;

    public LofjjshShowRetMsgTask(LOFjjsh page) {
        this.page = page;
        // Result code and message are read when the task is built, so a later reply can't change them.
        resultCode = LOFjjsh.getResultCode(page);
        message = LOFjjsh.getMessage(page);
    }

    @Override
    public void run() {
        page.showRetMsgDialog(resultCode, message);
    }
}
