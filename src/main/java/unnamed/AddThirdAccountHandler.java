/*
 * Handles messages for the add-third-account page on the given looper. Code 1 stores a QsAppInfo
 * and enables login. Code 2 shows a message dialog from resources, and dismissing it runs a
 * goto-frame action. Code 3 shows the first two strings of an array. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.WeituoAddThirdAccountPage;
import com.evtanix.android.weituo.yyb.QsAppInfo;

public class AddThirdAccountHandler extends Handler {
    final WeituoAddThirdAccountPage page;

    public AddThirdAccountHandler(WeituoAddThirdAccountPage page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A payload that is not a QsAppInfo, including null, is dropped and login stays as
                // it was.
                if (msg.obj instanceof QsAppInfo) {
                    WeituoAddThirdAccountPage.setQsAppInfo(this.page, (QsAppInfo) msg.obj);
                    WeituoAddThirdAccountPage.setLoginEnabled(this.page, true);
                }
                break;
            case 2:
                this.page.showMessageDialog(WeituoAddThirdAccountPage.getPageContext(this.page).getResources().getString(2131168604), WeituoAddThirdAccountPage.getPageContext(this.page).getResources().getString(2131169108)).setOnDismissListener(new DismissRequestListener(this));
                break;
            case 3:
                if (msg.obj instanceof String[]) {
                    String[] msgs = (String[]) msg.obj;
                    // Both element 0 and element 1 are needed, so an array with fewer than two
                    // entries shows nothing.
                    if (msgs.length > 1) {
                        this.page.showMessageDialog(msgs[0], msgs[1]);
                    }
                }
                break;
            default:
                break;
        }
    }
}
