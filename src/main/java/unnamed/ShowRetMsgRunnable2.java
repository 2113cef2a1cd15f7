package unnamed;

import com.evtanix.android.weituo.xgsgnew.XinguShengouToday;

public class ShowRetMsgRunnable2 implements Runnable {

    final XinguShengouToday today;

    public ShowRetMsgRunnable2(XinguShengouToday today2) {
        this.today = today2;
    }

    @Override
    public void run() {
        // The result code and title are read when this runs, not when it was posted.
        this.today.showRetMsgDialog(XinguShengouToday.getResultCode(this.today), XinguShengouToday.getDialogTitle(this.today));        
    }
}
