/*
 * Click listener that passes each click straight to MoreAccountPwdSettingPage.requestExit for the
 * page it holds, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.pwdseting.MoreAccountPwdSettingPage;

public class MoreAccountPwdSubmitListener implements View.OnClickListener {

    final MoreAccountPwdSettingPage page;

    public MoreAccountPwdSubmitListener(MoreAccountPwdSettingPage page) {
        
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        
        MoreAccountPwdSettingPage.requestExit(page);
    }
}
