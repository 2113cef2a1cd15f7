/*
 * A Handler on the given looper that drives the login progress dialog of WeiTuoLoginBindListPage.
 * Message 1 shows the dialog with the text in obj as its prompt, message 2 closes it, and other
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;

public class WeiTuoLoginHandler extends Handler {

    final WeiTuoLoginBindListPage page;

    public WeiTuoLoginHandler(WeiTuoLoginBindListPage weiTuoLoginBindListPage, Looper loop) {
        super(loop);
        page = weiTuoLoginBindListPage;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // obj must be a String or null, otherwise this cast throws ClassCastException.
                String promptMessage = (String)msg.obj;
                WeiTuoLoginBindListPage.showLoginProgressFor(page, promptMessage);
                break;
            case 2:
                // The dialog is dismissed and its reference cleared only when it exists and is
                // showing; a dialog that exists but is hidden keeps its reference.
                if (WeiTuoLoginBindListPage.getProgressDialog(page) != null) {
                    if (WeiTuoLoginBindListPage.getProgressDialog(page).isShowing()) {
                        WeiTuoLoginBindListPage.getProgressDialog(page).dismiss();
                        WeiTuoLoginBindListPage.setProgressDialog(page, null);
                    }
                }
                break;
            default:
                break;
        }
    }

}
