/*
 * Runnable that makes the page focusable in touch mode and focusable before it calls requestFocus,
 * since a view that is not focusable cannot take focus.
 */
package unnamed;

import com.evtanix.android.component.pwdseting.MoreAccountPwdSettingPage;

public class MoreAccountPwdFocusTask implements Runnable {

    final MoreAccountPwdSettingPage page;

    public MoreAccountPwdFocusTask(MoreAccountPwdSettingPage page) {
        
        this.page = page;
    }

    @Override
    public void run() {
        
        page.setFocusableInTouchMode(true);
        page.setFocusable(true);
        page.requestFocus();
    }
}
