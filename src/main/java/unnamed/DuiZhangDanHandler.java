/*
 * Handles the settlement page's wait-dialog messages on the given looper; every other message code
 * is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.ykfx.YKDuiZhangDan;

 public class DuiZhangDanHandler extends Handler {
     final YKDuiZhangDan settlementPage;

    public DuiZhangDanHandler(YKDuiZhangDan settlementPage, Looper looper) {
        super(looper);
        this.settlementPage = settlementPage;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0x0B:// close dialog
            YKDuiZhangDan.dismissWaitDialogOf(settlementPage);
            break;
        case 0x05:
            // On what 5, the month buttons are enabled again and the wait dialog is closed before
            // a message dialog is shown. The dialog's text is taken from a string resource.
            YKDuiZhangDan.enableMonthButtonsOf(settlementPage);
            YKDuiZhangDan.dismissWaitDialogOf(settlementPage);
            settlementPage.showDialog(settlementPage.getResources().
                    getString(2131167490));
            break;
        default:
            break;
        }
    }

}
