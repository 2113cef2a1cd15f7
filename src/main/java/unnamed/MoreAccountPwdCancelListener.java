/*
 * Click listener that only dismisses the SafeDialog it was given; unlike the confirm listener, it
 * never calls finishSetting on the page.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.pwdseting.MoreAccountPwdSettingPage;

public class MoreAccountPwdCancelListener implements View.OnClickListener {

    final MoreAccountPwdSettingPage page;

    final SafeDialog dialog;

    public MoreAccountPwdCancelListener(MoreAccountPwdSettingPage page, SafeDialog dialog) {
        
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        
        dialog.dismiss();
    }
}
