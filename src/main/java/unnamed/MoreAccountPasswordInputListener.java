/*
 * Reacts when a GridPasswordView on the more-account password page reaches its maximum length.
 * Input that is not exactly six characters shows a tip. A six-character entry goes to
 * onFirstPasswordEntered while the page's static input flag is enabled, and the flag is cleared
 * first; after that, entries go to onConfirmPasswordEntered.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.component.pwdseting.MoreAccountPwdSettingPage;
import com.evtanix.android.view.passwordview.GridPasswordView;

public class MoreAccountPasswordInputListener implements GridPasswordView.OnPasswordChangedListener {

    final MoreAccountPwdSettingPage page;

    public MoreAccountPasswordInputListener(MoreAccountPwdSettingPage page) {
        
        this.page = page;
    }

    @Override
    public void onChanged(String psw) {
        
    }

    @Override
    public void onMaxLength(String psw) {
        
        // A null password also takes the tip branch.
        if (psw == null || psw.length() != 6) {
            String tip = page.getResources()
                    .getString(R.string.banging_more_account_pwd_max_length_tips);
            MoreAccountPwdSettingPage.showLoadingTips(page, tip);
        } else {
            if (MoreAccountPwdSettingPage.isInputEnabled()) {
                MoreAccountPwdSettingPage.setInputEnabled(false);
                MoreAccountPwdSettingPage.onFirstPasswordEntered(page, psw);
            } else {
                MoreAccountPwdSettingPage.onConfirmPasswordEntered(page, psw);
            }
        }
    }
}
