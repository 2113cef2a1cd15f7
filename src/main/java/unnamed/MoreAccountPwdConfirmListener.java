/*
 * Confirm click for a dialog on the more-account password page. It dismisses the SafeDialog first
 * and then calls finishSetting with the page, in that order.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.pwdseting.MoreAccountPwdSettingPage;

public class MoreAccountPwdConfirmListener implements View.OnClickListener {

    final MoreAccountPwdSettingPage page;

    final SafeDialog dialog;

    public MoreAccountPwdConfirmListener(MoreAccountPwdSettingPage page, SafeDialog dialog) {
        
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        
        dialog.dismiss();
        MoreAccountPwdSettingPage.finishSetting(page);
    }
}
