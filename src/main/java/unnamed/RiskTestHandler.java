/*
 * Runs RiskTest work on the given looper, chosen by message code. Code 0 shows the
 * riskpage_showtext5 string through ToastWindow, and 1 loads the URL in msg.obj into the RiskTest
 * web view. Code 2 exits the test, 3 shows a dialog for the string in msg.obj, and 4 sends an
 * action. Other codes are ignored. Codes 1 and 3 need a String obj, or the cast fails.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.base.RiskTest;

public class RiskTestHandler extends Handler {
    final RiskTest riskTest;

    public RiskTestHandler(RiskTest riskTest, Looper looper) {
        super(looper);
        this.riskTest = riskTest;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastWindow.makeToast(this.riskTest.getContext(), this.riskTest.getContext().getResources().getString(R.string.riskpage_showtext5), 4000, 1).showAndScheduleHide();
                return;
            case 1:
                RiskTest.getWebView(this.riskTest).loadUrl((String) msg.obj);
                return;
            case 2:
                RiskTest.exitRiskTest(this.riskTest);
                return;
            case 3:
                String lastkey = (String) msg.obj;
                RiskTest.showDialog(this.riskTest, lastkey);
                return;
            case 4:
                RiskTest.sendAction(this.riskTest);
                return;
            default:
                return;
        }
    }
}
