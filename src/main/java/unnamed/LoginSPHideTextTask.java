/*
 * Runnable that resets LoginSP's error text to the fixed string LoginSPAccountErrorTask shows,
 * then hides it, leaving the error icon untouched.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.LoginSP;

public class LoginSPHideTextTask implements Runnable {
    final LoginSP sp;

    public LoginSPHideTextTask(LoginSP sp) {
        this.sp = sp;
    }

    @Override
    public void run() {
        LoginSP.getErrorText(this.sp).setText(this.sp.getContext().getResources().getString(2131165317));
        // INVISIBLE keeps the space reserved.
        LoginSP.getErrorText(this.sp).setVisibility(View.INVISIBLE);
    }
}
