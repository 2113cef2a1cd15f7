/*
 * Runs on demand to make the XinguShengouToday page show its return-message dialog. The result
 * code and title are read from the page when run executes, not when the task is built.
 */
package unnamed;

import com.evtanix.android.weituo.xgsgnew.XinguShengouToday;

public class XinguShengouTodayRetMsgRunnable implements Runnable {

    final XinguShengouToday today;

    public XinguShengouTodayRetMsgRunnable(XinguShengouToday today2) {
        this.today = today2;
    }

    @Override
    public void run() {
        this.today.showRetMsgDialog(XinguShengouToday.getResultCode(this.today), XinguShengouToday.getDialogTitle(this.today));        
    }
}
