/*
 * Passes login results to the Login screen's activity: an error tip goes to showLoginError and
 * success goes to onLoginSuccess.
 */
package unnamed;

import com.evtanix.android.component.Login;

public class LoginProgressListener implements AuthCallback {
    final Login login;

    public LoginProgressListener(Login login) {
        this.login = login;
    }

    @Override
    public void onResult(String errorTip) {
        // Nothing is shown when the activity is gone or finishing, so a late callback is dropped.
        if (Login.getActivity(this.login) != null && !Login.getActivity(this.login).isFinishing()) {
            Login.getActivity(this.login).showLoginError(errorTip);
        }
    }

    @Override
    public void onSuccess() {
        if (Login.getActivity(this.login) != null && !Login.getActivity(this.login).isFinishing()) {
            Login.getActivity(this.login).onLoginSuccess();
        }
    }
}
