/*
 * Runnable that shows a risk-level notice on WeiTuoChicangPageOld, choosing between two dialog
 * methods by a function-manager setting.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangPageOld;
import com.evtanix.middleware.MiddlewareProxy;

public class OldChicangLevelNoticeTask implements Runnable {
    final WeiTuoChicangPageOld page;
    final String notice;

    public OldChicangLevelNoticeTask(WeiTuoChicangPageOld page, String notice) {
        this.page = page;
        this.notice = notice;
    }

    public void run() {
        // Only the exact value 10000 selects showLevelNoticeDialogForGuodu. The default of 0, or
        // any other value, uses showLevelNoticeDialog.
        if (MiddlewareProxy.getFunctionManager().getIntValue("weituo_login_judge_risk_level_cancel_is_quit", 0) == 10000) {
            this.page.showLevelNoticeDialogForGuodu(this.notice);
        } else {
            this.page.showLevelNoticeDialog(this.notice);
        }
    }
}
