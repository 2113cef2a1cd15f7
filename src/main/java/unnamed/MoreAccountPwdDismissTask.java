/*
 * Runnable that dismisses the page's loading dialog when one exists; with no dialog it does
 * nothing, so it can run even if none was shown.
 */
package unnamed;

import com.evtanix.android.component.pwdseting.MoreAccountPwdSettingPage;

public class MoreAccountPwdDismissTask implements Runnable {

    final MoreAccountPwdSettingPage page;

    public MoreAccountPwdDismissTask(MoreAccountPwdSettingPage page) {
        
        this.page = page;
    }

    @Override
    public void run() {
        
        if (MoreAccountPwdSettingPage.getLoadingDialog(page) != null) {
            MoreAccountPwdSettingPage.getLoadingDialog(page).dismiss();
        }
    }
}
