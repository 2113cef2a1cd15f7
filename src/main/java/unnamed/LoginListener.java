/*
 * Forwards login results from an AuthCallback to FirstLoginPage's activity, showing the error text
 * or calling its success handler.
 */
package unnamed;

import com.evtanix.android.component.firstpage.FirstLoginPage;

/**
 * 登录回调时间监听
 */
public class LoginListener implements AuthCallback {
    final FirstLoginPage page;
    public LoginListener(FirstLoginPage page) {
        this.page = page;
    }

    @Override
    public void onResult(String loginError) {
        // Skips the call when the activity is null or finishing, so a result arriving after the
        // page closed does nothing.
        if (FirstLoginPage.getActivity(page) != null && !FirstLoginPage.getActivity(page).isFinishing()) {
            FirstLoginPage.getActivity(page).showLoginError(loginError);
        }
    }

    @Override
    public void onSuccess() {
        if (FirstLoginPage.getActivity(page) != null && !FirstLoginPage.getActivity(page).isFinishing()) {
            FirstLoginPage.getActivity(page).onLoginSuccess();
        }
    }
}
